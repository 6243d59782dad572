-- Schema of the tables the library touches, for PostgreSQL (the test database).
-- Names are unquoted, so PostgreSQL folds them to lower case; every statement may run again on a loaded database.

-- MS SQL Server's getdate(), used in the library's raw SQL
create or replace function getdate() returns timestamp language sql as 'select localtimestamp';

-- configuration parameters (ConfigStore2, ConfigEntry, ReplDocTypeSelection)
create table if not exists konfig (
  pargrupa varchar(100) not null,
  parnazwa varchar(100) not null,
  parwartosc varchar(4000)
);

-- database upgrades applied (VersionSupport)
create table if not exists wersja_7_2 (
  upgrade int,
  status int
);

-- vouchers of a document (DokBon)
create table if not exists dokbon (
  dokid int not null,
  kolejnoscbonu serial not null,
  kodbonu varchar(100),
  nazwaserwisu varchar(100),
  idtransakcji varchar(100),
  typbonu int,
  wartoscbonu decimal(15,4),
  czastransakcji timestamp,
  walid int,
  formplatnid int,
  primary key (dokid, kolejnoscbonu)
);

-- issue 6: promotion rules, shop tables, consents, person events, subsystem codes; licence-server tables
-- (Scserwery, Subskrypcje, Zamowienia, SubsOpcjeDod, BazyDanych, Rdbms). Optional columns the code probes for at
-- start-up are included: regulapar.opcja2/wartosc2/wartosc3, sklepzgoda.daneos, sklepzdarzos.dodpar, zgoda.daneos,
-- zdarzos.dodpar, the second line of sklepuzytkownik, scserwery.url2, subskrypcje.usluga, bazydanych.pclsid.
create table if not exists regulapozdok (dokid int not null, kolejnosc int not null, regulaid int not null, typ int not null,
  wartosc decimal(19,4), tekst varchar(255));
create table if not exists regulapozdokszczeg (dokid int not null, kolejnosc int not null, regulaid int not null, typ int not null,
  kolejnoscreguladok int, wartosc1 decimal(19,4), wartosc2 decimal(19,4), wartosc3 decimal(19,4), wartosc4 decimal(19,4),
  tekst varchar(255), opcja1 int, opcja2 int);
create table if not exists tekstpoz (dokid int not null, kolejnosc int not null, znaczenie int not null, tekst varchar(255));
create table if not exists regulatowar (regulaid int not null, towid int not null, znaczenie int not null, ilosc decimal(19,4),
  cena decimal(19,4), parametr int);
create table if not exists regulapozpar (parid int not null, kolejnosc int not null, regulaid int not null, typ int not null,
  wartosc decimal(19,4), tekst varchar(255));
create table if not exists regulapozparszczeg (parid int not null, kolejnosc int not null, regulaid int not null, typ int not null,
  kolejnoscregulapar int, wartosc1 decimal(19,4), wartosc2 decimal(19,4), wartosc3 decimal(19,4), wartosc4 decimal(19,4),
  tekst varchar(255), opcja1 int, opcja2 int);
create table if not exists regulaparam (regulaid int not null, znaczenie int not null, param1 int, param2 varchar(255));
create table if not exists regulapar (parid int not null, regulaid int not null, kolejnosc int not null, wartosc decimal(19,4),
  tekst varchar(255), typreguly int, opcja int, kontoid int, opcja2 int, wartosc2 decimal(19,4), wartosc3 decimal(19,4));
create table if not exists regulaparszczeg (parid int not null, regulaid int not null, kolejnosc int not null, znaczenie int not null,
  param1 int, param2 decimal(19,4), param3 varchar(255));
create table if not exists regulaprog (regulaid int not null, kolejnosc int not null, progod decimal(19,4), progdo decimal(19,4),
  wartosc1 decimal(19,4), wartosc2 decimal(19,4));
create table if not exists regulasklep (regulaid int not null, sklepid int not null, aktywny int, zmiana timestamp);
create table if not exists regulasklepauth (regulaid int not null, sklepid int not null, aktywny int, dataczasautoryzacji timestamp,
  pcfuserid int, zmiana timestamp);
create table if not exists sklepzgoda (sklepid int not null, sklepzgid int not null, zgid int, nazwa varchar(255), aktywna int,
  wersja varchar(40), zastosowania varchar(1000), komentarz varchar(1000), centrzgid int, daneos varchar(4000));
create table if not exists stanzgody (kontrid int not null, zgid int not null, status int, kiedy varchar(30), wersja varchar(40),
  zmiana timestamp);
create table if not exists sklepzdarzos (sklepid int not null, sklepkontrid int not null, kiedy varchar(30) not null, akcja int,
  skleptyposid int, sklepzgid int, nowystatus int, wersja varchar(40), dodpar varchar(4000));
create table if not exists sklepwaluta (sklepid int, sklepwalid serial, ukrycnakasie int, skrot1 int, skrot100 int);
create table if not exists sklepzaleznosc (sklepid int not null, sklepdokid int not null, poprzednisklepid int,
  poprzednisklepdokid int);
create table if not exists skleptrescemailtekst (sklepid int not null, sklepteid int not null, kolejnosc int not null,
  znaczenie int not null, tresc varchar(4000));
create table if not exists skleptypos (sklepid int not null, skleptyposid int not null, typosid int, nazwa varchar(255),
  aktywny int, komentarz varchar(1000), centrtyposid int);
create table if not exists szczegprtmag (towid int not null, pmid int not null, typdanych int not null, tekst varchar(1000));
create table if not exists stanprtmag (dzien timestamp not null, towid int not null, pmid int not null, stanprt decimal(19,4));
create table if not exists sklepzasob (sklepid int not null, tabela int not null, id int not null, typ varchar(40) not null,
  sciezka varchar(1000));
create table if not exists sklepzamiennik (sklepid int not null, sklepzmid int not null, zmid int, zmiana timestamp);
create table if not exists sklepuzytkownik (sklepid int not null, sklepuzid int not null, identyfikator varchar(40),
  nazwisko varchar(255), aktywny int, nrkasjera int, rola int, kodkasjera varchar(40), nrszuflady int,
  profilid int, opiekun int, jezyk varchar(10), identprepaid varchar(40), hasloprepaid varchar(40), uzid int, zmiana timestamp,
  ostzmianahasla timestamp, wymuszmianehasla int, haslo varchar(255), rolakasjera int);
create table if not exists sklepuprawnienie (sklepid int not null, sklepuzid int not null, rodzaj int not null, jest int);
create table if not exists subsys (kodsubsys varchar(40) not null primary key, towid int, domyslny int, datadok timestamp,
  nrdok varchar(40), kodzgrzewki varchar(40), ilewzgrzewce decimal(19,4), zmiana timestamp);
create table if not exists zgoda (zgid serial primary key, nazwa varchar(255), aktywna int, zmiana timestamp, wersja varchar(40),
  zastosowania varchar(1000), komentarz varchar(1000), centrzgid int, daneos varchar(4000));
create table if not exists centrstanzgody (kontrid int not null, zgid int not null, status int, kiedy varchar(30),
  wersja varchar(40));
create table if not exists kontropis (kontrid int not null, znaczenie int not null, tekst varchar(4000));
create table if not exists zdarzos (kontrid int not null, kiedy varchar(30) not null, akcja int, typosid int, zgid int,
  nowystatus int, wersja varchar(40), zmiana timestamp, dodpar varchar(4000));
create table if not exists scserwery (scsid int not null primary key, nazwa varchar(255), url varchar(255), domyslny int,
  url2 varchar(255));
create table if not exists subskrypcje (subsid int not null primary key, dbid int, data timestamp, datapocz timestamp,
  datakonc timestamp, iloscmies int, ilosckas int, demo int, typ int, status int, usluga int);
create table if not exists zamowienia (zamid int, subsid int, status int, terminplatnosci timestamp);
create table if not exists subsopcjedod (subsopcjadodid int not null primary key, subsid int, opcjadod int, status int,
  rezygnacja int);
create table if not exists bazydanych (dbid int not null primary key, taskagent int, nrseryjny varchar(40), hasloscs varchar(255),
  rdbmsid int, zmianaserial timestamp, aktywny int, aktywowany timestamp, scsid int, appsid int, nazwa varchar(255),
  klientid int, pclsid int);
create table if not exists rdbms (rdbmsid int not null primary key, nazwa varchar(255), url varchar(255), typ int);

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

-- products, articles, assortment, code definitions, banks and accounts, cash registers, document links
-- (optional columns that the code probes for at start-up are included)
create table if not exists towar (
  towid serial primary key, asid int, jmid int, katid int, producent int, artid int,
  nazwa varchar(255), skrot varchar(120), kod varchar(20), typtowaru smallint not null,
  indeks1 varchar(40), indeks2 varchar(40), opis1 varchar(60), opis2 varchar(60), opis3 varchar(60), opis4 varchar(60),
  termwazn smallint not null, marza decimal(10,4) not null, hurtrabat decimal(10,4) not null,
  nocnarzut decimal(10,4) not null, opcjamarzy smallint not null, opcjarabatu smallint not null,
  opcjanarzutu smallint not null, cenaew decimal(15,4) not null, cenadet decimal(15,4) not null,
  cenahurt decimal(15,4) not null, cenanoc decimal(15,4) not null, cenadod decimal(15,4) not null,
  cenaotwarta smallint not null, poziomcen smallint not null, prefplu int not null, stawka smallint not null,
  ilewzgrzewce decimal(15,4), ilewcalosci decimal(15,4), kodzgrzewki varchar(20), aktywny smallint not null,
  waga int not null, wysokosc int not null, szerokosc int not null, glebokosc int not null, cku varchar(20),
  blokdostawcow smallint not null, blokcenyzak smallint not null, blokcensp smallint not null,
  blokzmian smallint not null, rezerwa1 varchar(40), rezerwa2 varchar(40), centrtowid int,
  zmiana timestamp, zmianaistotna timestamp, akcyzowy smallint, sledzpartii smallint, maxcenazak decimal(15,4),
  przeliczjm varchar(20), nrdrukarki smallint, cena5 decimal(15,4), cena6 decimal(15,4), progpromocji decimal(15,4),
  zmianatylkocen timestamp, obslugapartii smallint, przeznaczenie smallint, ukrycnakasie smallint,
  mincenasp decimal(15,4), kodcn varchar(20), statuszam smallint, subsyskoduglownego varchar(40),
  kodglownycentralny smallint, nowoscod timestamp, nowoscprzez smallint, wysylacnasklepinternetowy smallint,
  grupagtu varchar(3), krajidpochodzenia int, zywnosc smallint, kodsklepu varchar(30)
);
create table if not exists koddod (towid int not null, kod varchar(20) not null, kolejnosc int);
create table if not exists artykul (artid int primary key, artnazwa varchar(255), centrartid int, glownytowid int);
create table if not exists asort (
  asid serial primary key, nazwa varchar(60), marza decimal(10,4), opcjamarzy smallint, hurtrabat decimal(10,4),
  opcjarabatu smallint, nocnarzut decimal(10,4), opcjanarzutu smallint, centrasid int, ukrytynapanelach smallint,
  ukrytynabonowniku smallint, bezautoetykiet smallint, param1 decimal(15,4), autoryzacja smallint
);
create table if not exists definicjakodu (
  dkid serial primary key, typ int not null, nazwa varchar(100), dataod timestamp, datado timestamp,
  aktywny int not null, zmiana timestamp, centrdkid int
);
create table if not exists bank (
  bankid serial primary key, nazwa varchar(100), adres varchar(255), aktywny smallint not null, zmiana timestamp,
  centrbankid int, nrrozlibank varchar(20), swift varchar(20)
);
create table if not exists kontobankowe (
  kbid serial primary key, nazwa varchar(100), numer varchar(60), sufix varchar(20), domyslne smallint not null,
  typ smallint not null, aktywne smallint not null, bankid int, walid int not null, powkbid int, magid int,
  zmiana timestamp, centrkbid int, kbidoplat int
);
create table if not exists kontobankowekontr (
  kbkid serial primary key, nazwa varchar(100), numer varchar(60), domyslne smallint not null, typ smallint not null,
  aktywne smallint not null, kontrid int, bankid int, walid int not null, powkbkid int, wykazvat int, centrkbkid int
);
create table if not exists kontoloj (
  kontoid serial primary key, kontrid int, typkonta int, aktywne int, nazwa varchar(100), stanpocz decimal(15,4),
  stan decimal(15,4), zmianastanu timestamp, zmiana timestamp, centrkontoid int
);
create table if not exists kartaloj (kontoid int not null, kodkarty varchar(40) not null);
create table if not exists kasy (
  kasaid int primary key, nrurzadzenia varchar(40), dbid int, zarejestrowana timestamp, idurzadzenia varchar(100),
  numerunikatowyecr varchar(100), dbkasaid int, status int, ostarchiwum timestamp, ostkomunikacja timestamp,
  typaplikacji varchar(40), nrwersji varchar(40), nipdealera varchar(20)
);
create table if not exists dokkasa (dokid int primary key, kasaid int);
create table if not exists dokkontr (dokid int primary key, kontrid int);
create table if not exists dokkontobankowe (dokid int not null, kbid int not null, primary key (dokid, kbid));
create table if not exists dokkurs (
  dokid int not null, znaczenie int not null, walid int, kurs decimal(15,4), data date, nrtabeli varchar(40),
  primary key (dokid, znaczenie)
);
create table if not exists dokdodkth (
  dokid int not null, znaczenie int not null, kontrid int, kwota decimal(15,4), primary key (dokid, znaczenie)
);

-- promotion rules, shop tables, consents, person events, subsystem codes; licence-server tables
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

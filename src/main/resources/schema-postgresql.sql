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

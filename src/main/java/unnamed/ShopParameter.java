package unnamed;

/**
 * Parametry sklepu
 */
public enum ShopParameter {

    /**
     * True = domyślna cena towaru jest ceną brutto
     */
    pcmparCenySprzedazyBrutto,

    /**
     * True = automatyczne rachunki marży
     */
    pcmparRachunekMarzy,

    /**
     * True = automatyczne rachunki rabatu hurtowego
     */
    pcmparRachunekRabatuHurtowego,

    /**
     * True = automatyczne rachunki narzutu nocnego
     */
    pcmparRachunekNarzutuNocnego,

    /**
     * True = domyślnie nowy towar z ceną sprzedaży otwartą
     */
    pcmparDomyslnieCenaOtwarta,

    /**
     * Constants carry no value type, default or storage key of their own. The enum declares no
     * fields, so whether a constant holds a flag, a number or a text is decided wherever its value
     * is read, not here.
     */
    pcmparMinKodKreskowy,

    /**
     * Declaration order fixes ordinal(), compareTo and the iteration order of values(), EnumSet
     * and EnumMap. Inserting, removing or moving a constant shifts the ordinal of every constant
     * after it.
     */
    pcmparMaxKodKreskowy,

    pcmparLiteryWKodzieKreskowym,

    pcmparKodyZaczynajaceSieOdZera,

    pcmparJakTworzycKodWlasny,

    pcmparWykorzystanieZwolnionychKodow,

    pcmparPrefixKoduWlasnego,

    pcmparPierwszyKodWlasny,

    pcmparSprawdzacSumeKoduEAN,

    pcmparSprawdzacSumeKoduUPCA,

    pcmparAutomatyczneWazone,

    pcmparTworzycWlasneWazone,

    pcmparKodyWazoneBezPrefiksu,

    pcmparKodyKrotkieDoWazonych,

    pcmparMinKodKrotkiDoWazonego,

    pcmparMaxKodKrotkiDoWazonego,

    pcmparWymuszanieCenyZak,

    pcmparWymuszanieMarzy,

    /**
     * True = zamrozona przecena jako propozycja z karty
     */
    pcmparZamrozonaPrzecenaZKarty,

    /**
     * True = harmonogram zmian cen
     */
    pcmparPrzecenyZHarmZmianCen,

    /**
     * Removing or renaming any constant breaks every reference to it at compile time. It also
     * breaks every lookup by its old name at run time, so the name is part of the contract.
     */
    pcmparDomyslnaStawka,

    pcmparDomyslnyMagazyn,

    pcmparDomyslnyAsortyment,

    /**
     * True = domyślna jednostka miary
     */
    pcmparDomyslnaJM,

    pcmparJMWazone,

    pcmparBlokadaSkrotu,

    pcmparBlokadaStawki,

    pcmparAutomatycznePLU,

    pcmparOffsetPLU,

    /**
     * True = czy wysyłać kody zgrzewek na kasy
     */
    pcmparWysylacKodyZgrzewek,

    /**
     * True = czy wysyłać inne kody dodatkowe na kasy
     */
    pcmparWysylacInneKodyDod,

    /**
     * True = ile dni wstecz sprawdzać dostawy z historii
     */
    pcmparDniHistoriiDostaw,

    /**
     * Each constant is a single instance, so == and equals give the same answer. Such a comparison
     * never needs a null check on the constant side.
     */
    pcmparDaneLogistyczne,

    /**
     * True = sprawdzanie unikalności NIP przy zapisie kontrahenta
     */
    pcmparSprawdzacUnikalnoscNIP,

    pcmparSprawdzacUnikalnoscKartyStalegoKlienta,

    /**
     * True = indeks 1 towaru to indeks centralny
     */
    pcmparIndeks1Centralny,

    /**
     * True = wysyłamy na kasy nowy towar
     */
    pcmparWysNaKasyNowyTowar,

    pcmparWysNaKasyReplTowCentr,

    /**
     * True = wysyłamy na kasy dokument przyjęcia towaru na magazyn
     */
    pcmparWysNaKasyTowarPrzyjety,

    pcmparKomplety,

    pcmparBazaPomijaZnakiPrzySortowaniu,

    pcmparPrzydzialUzytkownikowDoMagazynow,

    /**
     * True = dozwolone ułamkowe stawki VAT
     */
    pcmparUlamkoweStawkiVat,

    /**
     * True = czy zachowywać typy kontrahentów na wykazach
     */
    pcmparZachowujTypyKthNaWykazach,

    /**
     * True = czy zachowywać typy towarów na wykazach
     */
    pcmparZachowujTypyTowNaWykazach,

    pcmparRolaUzytkownika1,

    pcmparRolaUzytkownika2,

    pcmparRolaUzytkownika3,

    pcmparRolaUzytkownika4,

    pcmparArtykuly,

    /**
     * True = jak często automatycznie obsługiwać HZC
     */
    pcmparOkresObslugiHZC,

    /**
     * True = czy przydzielać kategorie do asortymentów
     */
    pcmparPrzydzialKategoriiDoAsortymentow,

    pcmparZnacznikZmianyAsortymentow,

    /**
     * True = czy szukać kontrahenta po nr. NIP na nowym dokumencie
     */
    pcmparSzukanieKontrahentaPoNrNIPNaNowyDok,

    /**
     * True = sprawdzać poprawność NIP kontrahenta
     */
    pcmparKontrolaPoprawnosciNIP,

    /**
     * True = czy przeliczać ceny 30 dni wstecz - OMNIBUS
     */
    pcmparObslugaNajnizszychCenSprzedazyOmnibus,

    /**
     * False = zakupy od ceny brutto przed rabatem, True = zakupy od kwoty brutto przed rabatem
     */
    pcmparZakupyKwotyPrzedRabatem,

    /**
     * True = zakupy wprowadzanie przez wartość, False = zakupy wprowadzanie przez cenę
     */
    pcmparZakupyWprowadzaniePrzezWartosc,

    /**
     * True = zakupy od kwoty brutto, False = zakupy od ceny brutto (przed rabatem)
     */
    pcmparZakupyKwotyBrutto,

    /**
     * True = czy obliczać podatek VAT od wartości
     */
    pcmparZakupyVatDetalicznyOdWartosci,

    /**
     * True = czy obliczać podatek Podatek detaliczny od kwoty brutto
     */
    pcmparZakupyVatDetalicznyOdBrutto,

    /**
     * True = rachunek marży
     */
    pcmparZakupyWyswietlanieMarzy,

    pcmparZakupyWielokrotnieTenSamTowar,

    /**
     * True = czy na dokumentach sprzedażowych modyfikować do zapłaty na podstawie opakowań
     */
    pcmparSprzedazOpakowaniaModyfikujaDoZaplaty,

    pcmparZakupyLuzneFaktury,

    pcmparZakupyWidelkiCenyZak,

    pcmparZakupyOstatniaCena,

    /**
     * True = aktualizować ceny zakupu
     */
    pcmparZakupyAktualizacjaCenZakupu,

    /**
     * True = aktualizować ceny sprzedaży
     */
    pcmparZakupyAktualizacjaCenSprzedazy,

    /**
     * True = tworzyć automatyczne przeceny
     */
    pcmparZakupyAutomatycznePrzeceny,

    /**
     * True = typ dokumentu dla przecen
     */
    pcmparZakupyTypDokPrzeceny,

    pcmparZakupyEdycjaIloscWZgrzewceNaPozycji,

    pcmparZakupyEdycjaMarzy,

    pcmparZakupyPrzeliczacVatWPodsumowaniuStawek,

    pcmparNowaPZMPPropozycjaPrzeceny,

    pcmparPoprawaPZMPPropozycjaPrzeceny,

    pcmparPrzecenyZDostawIloscAktualna,

    pcmparPrzecenyAktualizacjaCenSprzedazy,

    pcmparPrzecenyWielokrotnieTenSamTowar,

    pcmparPrzecenyTylkoStanyDodatnie,

    pcmparPrzecenyVatOdWartosci,

    pcmparPrzecenyPodatekOdBrutto,

    pcmparAktualizacjaCenyHurtowej,

    pcmparAktualizacjaCenyNocnej,

    pcmparZakupyCenySpZEDI,

    pcmparZakupyZmianaCenyZakZEDI,

    pcmparZakupyAutomatEDI,

    pcmparEtykietaGdyNowyTowar,

    pcmparEtykietaGdyZmianaCeny,

    pcmparZamowieniaEdycjaCeny,

    pcmparBlokadaWielkosciZDostawyNaRozbieznosci,

    pcmparBlokadaDostawcowNaDostawach,

    pcmparBlokadaDostawcowNaZamowieniach,

    /**
     * True = blokada ceny zakupu na dostawach
     */
    pcmparBlokadaCenyZakupuNaDostawach,

    pcmparZakupyPodatekVatRR,

    pcmparZwDostModyfikujeCeneMag,

    pcmparRozbDostModyfikujeCeneMag,

    pcmparWymianaTowModyfikujeCeneMag,

    pcmparObrOpakModyfikujeCeneMag,

    pcmparKorDostAnalizaJuzWpisanych,

    pcmparCenaDetNaZwIRozbZDostawy,

    pcmparZakupyAnalizaKontraktow,

    pcmparPropozycjaRozpakowaniaKartonow,

    pcmparZakupyKontrolaCzynnyPodatnikNonUE,

    pcmparZakupyKontrolaCzynnyPodatnikUE,

    pcmparZakupyKontrolaCzynnyPodatnikVat,

    pcmparSprzedazPodatekOdBrutto,

    pcmparSprzedazWZBezPytania,

    pcmparSprzedazAutoObrOpak,

    pcmparSprzedazDaneWartoscioweNaWZ,

    pcmparSprzedazWielokrotnieTenSamTowar,

    pcmparSprzedazZbijacPozycjeNaFakturze,

    pcmparSprzedazZbijacPozycjeParagonu,

    pcmparSprzedazPrzyBrakuTowaru,

    pcmparSprzedazWCenieZakupu,

    pcmparZwParTylkoInfo,

    pcmparSprzedazPrzekroczenieKredytu,

    pcmparSprzedazPrzekroczenieTerminu,

    pcmparSprzedazDoliczacDoKredytuLuzneWZki,

    pcmparSprzedazDoliczacDoKredytuLuzneProFormy,

    pcmparSprzedazOstatniaCena,

    pcmparSprzedazRabatProducenta,

    pcmparSprzedazRabatTowaru,

    pcmparSprzedazStalaCena,

    pcmparSprzedazRabatZaGotowke,

    pcmparSprzedazSpOpakNaFaktKli,

    pcmparSprzedazSpOpakNaZwPar,

    pcmparSprzedazOknoImportParagonu,

    pcmparSprzedazUbytki,

    pcmparSprzedazPojemniki,

    pcmparSprzedazWyborTary,

    pcmparSprzedazSzybka,

    pcmparSprzedazProFormaBlokujeStany,

    pcmparZbijanieSpDetJak,

    pcmparZbijanieSpDetOdDaty,

    pcmparZbijanieSpDetDoMagazynu,

    pcmparZbijanieSpDetReplikacja,

    pcmparSprzedazRozneCenyNaSklepy,

    pcmparSprzedazBuforowacCenyNaSklepy,

    pcmparSprzedazRolaKasjera1,

    pcmparSprzedazRolaKasjera2,

    pcmparSprzedazRolaKasjera3,

    pcmparSprzedazRolaKasjera4,

    pcmparSprzedazPrzydzialKasjerowDoKas,

    pcmparSprzedazRozliczacMinutPrzedZmKas,

    pcmparSprzedazRozliczacMinutPoZmKas,

    pcmparSprzedazRozliczacAutomatycznieZmKas,

    pcmparSprzedazRozbicieNaBony,

    pcmparSprzedazRozbicieNaKarty,

    pcmparSprzedazPrzelicznik,

    pcmparSprzedazRabatTylkoDlaCenyOtwartej,

    pcmparSprzedazCzasNaReklamacje,

    pcmparSprzedazLuzneFakturyKorygujace,

    pcmparSprzedazFaktDoParZmianaVat2014,

    pcmparSprzedazRealizacjaZamCeneDetZawszeZKarty,

    pcmparSprzedazOgraniczListeStatusuZamO,

    pcmparSprzedazMoznaPlacicZaDokMagazynowe,

    pcmparSprzedazKontrolaCzynnyPodatnikNonUE,

    pcmparSprzedazKontrolaCzynnyPodatnikUE,

    pcmparSprzedazKontrolaCzynnyPodatnikVat,

    pcmparSprzedazFVatNaOsobeFizyczna,

    pcmparSprzedazFOdbMPPTylkoGdySpelniaWarunki,

    pcmparSprzBlokWystFaktDoParZNIPDlaParZNIp450,

    pcmparSprzedazAutoMPDoMWwMMGdyZatwierdzone,

    pcmparSprzedazFaktDoParFirmaBezNIP,

    pcmparSprzedazFaktDoParCzynnyPodatnikOsobaFiz,

    pcmparSprzedazMWSpCenaWgMagazynu,

    pcmparSprzedazMWZakCenaDetWgMagazynu,

    pcmparSprzedazZamOdbMaxIloscPozycji250,

    pcmparPartieZInnaStawkaDoPozDokSp,

    pcmparSprzedazFPlatPrzelewOd15k,

    pcmparFaktFiskTyp33,

    pcmparSprzedazSejfTylkoPoNominalach,

    pcmparDrukFiskOnline,

    pcmparDrukFiskSzybkaSprzedaz,

    pcmparDrukFiskZapisZamykaParagon,

    pcmparDrukFiskWymusKwoteZaplaty,

    pcmparDrukFiskRabatNaOpak,

    pcmparDrukFiskPrzydzialAsortymentow,

    pcmparDrukFiskKarty99kkkkkkymmrx,

    pcmparDrukFiskKarty993kkkkkkkkrx,

    pcmparDrukFiskKarty99ppkkkkkkkrx,

    pcmparDrukFiskKarty99kkkkkkkkkrx,

    pcmparDrukFiskKarty2011ymmkkkkrx,

    pcmparDrukFiskSiecNaKarcie1,

    pcmparDrukFiskSiecNaKarcie2,

    pcmparDrukFiskSprawdzacSumeKarty,

    pcmparDrukFiskSkanKartyWszedzie,

    pcmparDrukFiskKartyDowolne,

    pcmparDrukFiskWdPar,

    pcmparDrukFiskWdParDowolnie,

    pcmparDrukFiskWydrukSys,

    /**
     * True = dwa paragony, False = jeden
     */
    pcmparDrukFiskDwaParagony,

    pcmparDrukFiskDodFPlat,

    /**
     * True = czeki, False = brak
     */
    pcmparDrukFiskCzeki,

    /**
     * True = karty, False = brak
     */
    pcmparDrukFiskKarty,

    /**
     * True = bony, False = brak
     */
    pcmparDrukFiskBony,

    /**
     * True = waluta, False = brak
     */
    pcmparDrukFiskWaluta,

    pcmparDrukFiskGotowka,

    pcmparDrukFiskResztaDodFPlat,

    pcmparDrukFiskResztaCzeki,

    pcmparDrukFiskResztaKarty,

    pcmparDrukFiskResztaBony,

    pcmparDrukFiskPrzelicznik,

    pcmparDrukFiskZmianaMagazynu,

    pcmparDrukFiskRabatZKartyOsobno,

    pcmparDrukFiskPoziomCen,

    pcmparDrukFiskKontrolaCzynnyPodatnikVat,

    pcmparDrukFiskNIPNaPodstawie,

    /**
     * pełna nazwa
     */
    pcmparFirmaNazwa1,

    /**
     * Nazwa skrócona
     */
    pcmparFirmaNazwa2,

    pcmparFirmaUlica,

    pcmparFirmaKod,

    /**
     * Miasto
     */
    pcmparFirmaMiasto,

    /**
     * E-mail firmy
     */
    pcmparFirmaEMail,

    /**
     * Numer telefonu
     */
    pcmparFirmaTelefon,

    /**
     * Numer faksu
     */
    pcmparFirmaFax,

    /**
     * Nazwa banku
     */
    pcmparFirmaBank,

    /**
     * Nr konta
     */
    pcmparFirmaKonto,

    /**
     * Nr NIP firmy
     */
    pcmparFirmaNIP,

    /**
     * Numer sklepu na kasie
     */
    pcmparFirmaNrSklepu,

    pcmparFirmaNrSeryjnyCentrali,

    pcmparFirmaCentralaDlaMinimarketa,

    pcmparNaliczaniePktLojWCentrali,

    pcmparKodKraju,

    pcmparNumerRejestrowyBDO,

    pcmparReplikacjaKodowWlasnychEAN13,

    pcmparReplikacjaKodowWlasnychEAN8,

    pcmparReplikacjaKodowKrotkich,

    pcmparReplikacjaKodowWazonych,

    pcmparNarzucacCeneZakZKartyTowaru,

    pcmparNarzucacCeneMagZKartyTowaru,

    pcmparNarzucacCenySpZKartyTowaru,

    pcmparPrefixCKU,

    pcmparZakladanieCKUNaDokDostawy,

    pcmparReplikacjaAsortymentowDoCentrali,

    pcmparReplikacjaAsortymentowNaSklepy,

    pcmparPrzecenyNaSklepach,

    pcmparDokumentySklepoweDoMagazynow,

    pcmparAktualizacjaStanowMagWgSklepow,

    pcmparReplikacjaParagonow,

    pcmparOstDostawaWOknieFlag,

    pcmparPowiazaniaKthWReplu,

    pcmparPowiazaniaKthZJednym,

    /**
     * True = blokada replikacji kontrahentów
     */
    pcmparBlokadaReplikacjiKth,

    pcmparPowiazaniaTowWReplu,

    pcmparPowiazaniaTowZJednym,

    pcmparPowiazaniaTowPoIndeks1,

    pcmparPowiazaniaTowPoNazwie,

    /**
     * True = uzupełnianie kodów dodatkowych
     */
    pcmparPowiazaniaTowUzupelniacKodyDod,

    pcmparKonsolaPorownTowNaSklStanZIstw,

    pcmparKonsolaZamRapSprzedIloscDni,

    pcmparRabatyLojalnoscioweWCentrali,

    pcmparRaportyWKarcieTowaruWgSklepow,

    pcmparUsuwanieTowaruZCKUZeStanemWSklepach,

    pcmparReplikacjaStanowMinMaxNaSklepy,

    pcmparCentralaTowaryBezCKU,

    pcmparReplikacjaWzorcowReceptur,

    pcmparReplikacjaKursowWalut,

    pcmparCenyZakDlaSklepowFranszyzowych,

    pcmparReplikacjaSzabMenDoWlasnych,

    pcmparReplikacjaSzabMenDoFranszyzowych,

    pcmparReplikacjaTransakcjiStalychKlientow,

    pcmparReplikacjaRegulPunktowych,

    pcmparSumowaniePunktowWCentrali,

    pcmparAutoNowaPozycja,

    pcmparPomijacRozliczenieFakturyPrzyZapisie,

    pcmparAutomatyczneKPKWJesliGotowka,

    pcmparAutomatyczneKPKWJesliKarta,

    pcmparEksportEDINowegoDokumentu,

    pcmparImportEDINaNiepustyDokument,

    pcmparEDIDomyslnieFiltrowacPoTypieDok,

    pcmparEDIPominOknoGdyOK,

    pcmparAutoEDINarzucacTyp,

    /**
     * True = używać magazynu z pliku EDI
     */
    pcmparEDIMagazynZPliku,

    /**
     * True = używać daty z pliku EDI
     */
    pcmparEDIDataZPliku,

    pcmparEDIDotyczyDokZPliku,

    pcmparEksportKodowDodNaKasy,

    /**
     * True = czy pominąć okno wyboru kodu towaru
     */
    pcmparPomijacOknoKodTowaru,

    pcmparPodsumowanieIlosciNaDokumentach,

    pcmparJMSumowana,

    pcmparProdukcjaZRecepturyJMId,

    pcmparRecepturaAutoCenaEw,

    /**
     * True = ile dni uznaje sie za krytyczne
     */
    pcmparOstrzegacGdyDokumentStarszyNizDni,

    /**
     * True = czy pokazywać w listach dokumentów sumę kwot
     */
    pcmparPodsumowanieKwotWListachDok,

    pcmparPoziomCenNaMWZak,

    pcmparPoziomCenNaRecepturze,

    pcmparPoziomCenNaStracie,

    pcmparCenaZDostawyPrzyRozchodzieWCenachZak,

    pcmparRemAktualizacjaCenDet,

    pcmparZaokraglacCenyMagPrzySumowaniu,

    pcmparZbiorczeRozliczenia,

    pcmparWewnetrznePrzelicznik,

    pcmparOtwarcieZmianyKasjeraNaZapleczu,

    pcmparKwotyOtwarciaZmianyKasjera,

    pcmparOdbioryCzescioweWRozliczeniuZmiany,

    pcmparOdbioryCzescioweTylkoDlaPcPos7,

    pcmparOdbiorCzesciowyZZasileniem,

    pcmparEdycjaCenyMagNaNowymMWZak,

    pcmparRegulyRabatowe,

    pcmparCenaFifoWCenieMag,

    pcmparCenaEwWCenieMag,

    pcmparDataRejestruNaFakturach,

    pcmparDowartosciowanieDostawWCentrali,

    pcmparPodatekNaRemanencieOdWartosci,

    pcmparDodatkowyKomentarzNaDokumentach,

    pcmparStrataWielokrotnieTenSamTowar,

    pcmparPrzeliczacVatWStawkach,

    pcmparJakieDokMagDostawcyWRozliczeniach,

    pcmparKierowcaINrRejestracyjny,

    pcmparWyborInwentaryzatora,

    pcmparMetodaImportuZKolektora,

    pcmparCentralnaObslugaReklamacji,

    pcmparMaxRozmiarZdjeciaReklamacji,

    pcmparTekstyDodatkowe,

    pcmparPoziomCenNaZwOdbZak,

    pcmparDataZmianyStawekVAT,

    pcmparSPARKonfiguracjaKodSklepuSAP,

    pcmparZSKTylkoSprawdzarki,

    pcmparZSKZachowacZakonczonychDobrze,

    pcmparZSKZachowacZakonczonychZle,

    pcmparZSKNowyUtargZastepujeStary,

    pcmparZSKLiczbaKasPos7Offline,

    pcmparZSKRecepturyPrzyImporcie,

    pcmparEdycjaZamowienPcm2www,

    pcmparKoniecOkresuZamknietego,

    pcmparKoniecOkresuZamknietegoNaSklepach,

    pcmparNarzucacOkresZamknietyNaSklepy,

    pcmparRemanentDomyslnieCalosciowy,

    pcmparDomyslnaDataWaznosciKartyKontr,

    pcmparKilkaKontUJednegoStalegoKlienta,

    pcmparDrukFirmaNumerRejestrowyBDO,

    pcmparDostawyWDrodze,

    pcmparNarzucacJmNaSklepy,


    /**
     * From here on the constants use several different name prefixes. Nothing in the enum groups
     * them apart, and values() returns them together with all the earlier ones in declaration
     * order.
     */
    pclparResourcesUrl,
    pclparParametryCykl,
    /**
     * valueOf matches the declared name exactly, with case and underscores included. Any other
     * spelling throws IllegalArgumentException, and a null name throws NullPointerException.
     */
    pcmparImportKontr_CEIDG_Token,
    pcmparImportKontr_Serwis_CEIDG,
    /**
     * toString is not overridden, so it returns the same text as name(), which is the identifier
     * exactly as declared here.
     */
    pcmparImportKontr_GUS_KluczUzytk,
    pcmparImportKontr_Kolejnosc,
    pcmparImportKontr_PriorytetImpDanychKth,
    pcmparImportKontr_DuzeLitery,
    pcmparImportKontr_PominAktuSkrotu,
    /**
     * Any grouping by prefix has to be done by inspecting name(), because the enum itself keeps no
     * category for a constant.
     */
    mplatformPierwszyStart,
    mplatformIdCrm,
    mplatformIdDomyslnyNumerKasy,
    mplatformLastUpdate,
    mplatformLastErrorMsg,
    mplatformTransmissionDelaySec,
    mplatformPcmPlatform_Version,
    pcmparPasswordCaseSensitive,
    pcmparPasswordStrongPassword,
    pcmparPasswordGlobalOverride,
    pcmparSerial,
    pcmparSprzedazFaktDoParZNIPPrzed2020,
    pcmparSprzedazFaktDoParZNIP90Dni,
    pclparTokenInstId,
    pclparTokenInstKey,
    /**
     * A constant added after this one gets the next ordinal and leaves every earlier ordinal
     * unchanged. Adding fields, constructors or methods to the enum first needs a semicolon after
     * the last constant.
     */
    pclparImportRuleSkipShop

}

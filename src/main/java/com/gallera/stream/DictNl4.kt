/*
 * Holds a table of German interface phrases and their Dutch renderings as one Kotlin string, read
 * as text by whatever code uses the dictionary. Each line of the literal pairs a German phrase
 * with its Dutch counterpart, split by a broken bar. Brace placeholders such as {0}, {1} or {#0}
 * keep the same index on both sides, even where Dutch word order moves them, as in "{0} – wechsle
 * auf {1}". Placeholders written with # sit beside counts, as in "{#0} Filme" or "In {#0} Min".
 * The plain ones stand beside names or other text, as in "Hallo, {0}".
 */
package com.gallera.stream

/**
 * A public top-level raw string of inferred type String, so escape sequences are not processed and
 * the typographic quotes, ampersands and percent signs are stored exactly as typed. No trimIndent
 * or trimMargin is applied. The value therefore starts with a newline after the opening quotes and
 * ends with one before the closing quotes, and any indentation added to a line becomes part of its
 * text. A dollar sign followed by a name would still be read as a template, so phrases must avoid
 * that form. Several different German phrases share one Dutch text, such as "1 Folge" and "1
 * Episode".
 */
val DictNl4 = """
Keine¦Geen
Zweite Tonspur¦Tweede geluidsspoor
Wie die App-Sprache¦Zoals de app-taal
Immer an¦Altijd aan
Nur bei fremder Tonspur¦Alleen bij vreemd geluidsspoor
Sprache der Untertitel¦Taal van de ondertitels
Untertitel für Hörgeschädigte (CC)¦Ondertitels voor doven en slechthorenden (CC)
Bevorzugt Untertitel mit Geräuschen und Sprecherangaben ([Musik], [Tür knallt]), wenn der Stream welche hat.¦Geeft de voorkeur aan ondertitels met geluiden en sprekersaanduidingen ([Muziek], [Deur klapt dicht]), als de stream die heeft.
„Nur bei fremder Tonspur“: Läuft ein Titel in einer Sprache, die du nicht eingestellt hast (z. B. Japanisch), erscheinen Untertitel automatisch; bei deiner Sprache bleiben sie aus. Wählst du im Player unter Audio & Untertitel von Hand, merkt sich die App das für diese Serie bzw. diesen Film – die nächste Folge startet gleich richtig.¦„Alleen bij vreemd geluidsspoor”: speelt een titel in een taal die je niet hebt ingesteld (bijv. Japans), dan verschijnen de ondertitels automatisch; bij jouw taal blijven ze uit. Kies je in de speler onder Audio & ondertitels zelf iets, dan onthoudt de app dat voor deze serie of film – de volgende aflevering start meteen goed.
Quelle & Qualität¦Bron & kwaliteit
Bei mehreren Quellen¦Bij meerdere bronnen
Automatisch (passend zum Gerät)¦Automatisch (passend bij het apparaat)
Immer die höchste¦Altijd de hoogste
Höchstens Full HD¦Maximaal Full HD
Höchstens HD (spart Daten)¦Maximaal HD (bespaart data)
Bei Störung automatisch wechseln¦Bij storing automatisch wisselen
Ruckelt ein Titel mehrmals oder lässt er sich nicht abspielen, nimmt die App eine andere (kleinere) Quelle desselben Titels – an derselben Stelle.¦Haperen een titel meerdere keren of is die niet af te spelen, dan neemt de app een andere (kleinere) bron van dezelfde titel – op dezelfde plek.
Dieses Gerät¦Dit apparaat
4K-Bildschirm¦4K-scherm
Full-HD-Bildschirm¦Full HD-scherm
HD-Bildschirm¦HD-scherm
Bildschirm unbekannt¦Scherm onbekend
4K-Decoder¦4K-decoder
ja¦ja
nein¦nee
Gelernt: 4K ruckelte hier mehrmals – Automatik nimmt höchstens Full HD.¦Geleerd: 4K haperde hier meerdere keren – automatisch gebruikt maximaal Full HD.
Viele Anbieter haben denselben Film mehrfach (4K, FHD, HD). „Automatisch“ nimmt die beste Quelle, die dein Gerät flüssig schafft: 4K nur mit 4K-Bildschirm und passendem Decoder. Eine feste Wahl auf der Detailseite hat immer Vorrang.¦Veel aanbieders hebben dezelfde film meerdere keren (4K, FHD, HD). „Automatisch” kiest de beste bron die je apparaat soepel aankan: 4K alleen met een 4K-scherm en passende decoder. Een vaste keuze op de detailpagina heeft altijd voorrang.
Defekte Links¦Defecte links
Keine gestörten Titel bekannt.¦Geen gestoorde titels bekend.
{#0} Titel als gestört gemerkt¦{#0} titels als gestoord onthouden
Gestörte Titel ausblenden¦Gestoorde titels verbergen
Blendet Filme und Sender aus, die beim Abspielen „nicht mehr vorhanden“ meldeten oder mehrmals scheiterten. Sonst tragen sie ein Warnsymbol.¦Verbergt films en zenders die bij het afspelen „niet meer beschikbaar” meldden of meerdere keren mislukten. Anders krijgen ze een waarschuwingssymbool.
Liste leeren¦Lijst leegmaken
Die App prüft nicht von sich aus Tausende Links – das würde dein Anbieter als Missbrauch werten. Sie merkt sich nur, was beim Abspielen schiefging. Ohne Internet, bei Zugangs- oder Serverproblemen wird nichts gemerkt. Spielt ein Titel wieder, ist er sofort freigegeben.¦De app controleert niet uit zichzelf duizenden links – je aanbieder zou dat als misbruik beschouwen. Ze onthoudt alleen wat er bij het afspelen misging. Zonder internet, bij toegangs- of serverproblemen wordt niets onthouden. Speelt een titel weer, dan is die meteen weer vrijgegeven.
Bildspur¦Beeldspoor
{#0} Quellen¦{#0} bronnen
Gestört¦Gestoord
{0} – wechsle auf {1}¦{0} – wissel naar {1}
Quelle gestört¦Bron gestoord
Ruckelt¦Haperend
Format nicht abspielbar¦Formaat niet af te spelen
andere Quelle¦andere bron
{0} passt nicht zu diesem Gerät – spiele {1}¦{0} past niet bij dit apparaat – {1} wordt afgespeeld
Diese Qualität¦Deze kwaliteit
Quelle gestört – spiele eine andere¦Bron gestoord – een andere wordt afgespeeld
bei Störung wird automatisch gewechselt¦bij storing wordt automatisch gewisseld
Diese Quelle war zuletzt nicht erreichbar – es wird eine andere genommen.¦Deze bron was laatst niet bereikbaar – er wordt een andere genomen.
Diese Quelle war zuletzt nicht erreichbar.¦Deze bron was laatst niet bereikbaar.
Spulen, Intro, Qualität, defekte Links¦Spoelen, intro, kwaliteit, defecte links
Sprachen, CC, Untertitel-Stil¦Talen, CC, ondertitelstijl
Neue Senderliste¦Nieuwe zenderlijst
Neue Senderliste …¦Nieuwe zenderlijst …
Senderliste {#0}¦Zenderlijst {#0}
Liste löschen¦Lijst verwijderen
Liste umbenennen¦Lijst hernoemen
Name¦Naam
Speichern¦Opslaan
Zu Favoriten¦Naar favorieten
Nach oben¦Omhoog
Nach unten¦Omlaag
Aus „{0}“ entfernen¦Uit „{0}” verwijderen
In „{0}“ – entfernen¦In „{0}” – verwijderen
Zu „{0}“¦Naar „{0}”
Erinnern¦Herinneren
Erinnerung löschen¦Herinnering verwijderen
Sender jetzt ansehen¦Zender nu bekijken
Erinnerung gesetzt – {#0} Min vorher¦Herinnering ingesteld – {#0} min vooraf
Erinnerung gelöscht¦Herinnering verwijderd
Erinnerung¦Herinnering
Erinnerungen¦Herinneringen
ansehen / später: erinnern¦bekijken / later: herinneren
Läuft jetzt¦Loopt nu
In {#0} Min¦Over {#0} min
Antippen öffnet den Sender¦Aantikken opent de zender
Umschalten¦Overschakelen
Schließen¦Sluiten
Eigene Senderlisten¦Eigen zenderlijsten
Noch keine eigenen Listen.¦Nog geen eigen lijsten.
Zum Beginn¦Naar het begin
{#0} Min vorher¦{#0} min vooraf
Keine Erinnerungen gesetzt.¦Geen herinneringen ingesteld.
Im TV-Guide auf einer späteren Sendung OK drücken > „Erinnern“. Ist die App offen, erscheint eine Karte mit „Umschalten“ (auch während du etwas anderes schaust). Ist sie geschlossen, kommt eine Benachrichtigung – antippen öffnet den Sender. Das Gerät muss dafür eingeschaltet sein (Standby reicht meist); manche Geräte zeigen Benachrichtigungen nur in ihrer Mitteilungsliste.¦Druk in de tv-gids op OK bij een latere uitzending > „Herinneren”. Is de app open, dan verschijnt een kaart met „Overschakelen” (ook terwijl je iets anders kijkt). Is de app gesloten, dan komt er een melding – aantikken opent de zender. Het apparaat moet hiervoor aan staan (stand-by is meestal genoeg); sommige apparaten tonen meldingen alleen in hun meldingenlijst.
TV-Programm, Senderlisten, Erinnerungen¦Tv-programma, zenderlijsten, herinneringen
Film, Serie oder Sender sagen …¦Film, serie of zender zeggen …
Sprechen¦Spreken
Mit dem Handy suchen¦Zoeken met de telefoon
Öffne auf dem Handy (gleiches WLAN):¦Open op je telefoon (zelfde wifi):
Code: {#0}¦Code: {#0}
Dann tippen oder auf das Mikrofon der Handy-Tastatur tippen und sprechen. Der Begriff erscheint sofort hier.¦Typ dan of tik op de microfoon van het telefoontoetsenbord en spreek. De term verschijnt direct hier.
Gesucht¦Gezocht
Film, Serie oder Sender¦Film, serie of zender
Tipp: Tippe auf das Mikrofon deiner Handy-Tastatur und sprich den Titel.¦Tip: tik op de microfoon van je telefoontoetsenbord en spreek de titel uit.
Läuft gerade ein Film oder Sender, wartet die Aktualisierung, bis du fertig bist – so ruckelt nichts.¦Speelt er nu een film of zender, dan wacht de update tot je klaar bent – zo haperen er geen beelden.
Abdunkeln¦Dimmen
Ausblenden¦Verbergen
Archiv¦Archief
Archiv (Catchup)¦Archief (catch-up)
Archiv: verpasste Sendungen¦Archief: gemiste uitzendingen
IM ARCHIV¦IN HET ARCHIEF
Deine Playlist meldet keine Sender mit Archiv.¦Je playlist meldt geen zenders met archief.
{#0} Sender mit Archiv¦{#0} zenders met archief
{#0} Tage¦{#0} dagen
1 Tag¦1 dag
Diese Sendung ist im Archiv des Anbieters nicht abrufbar.  Zurück = Live-Sender.¦Deze uitzending is niet op te vragen in het archief van de aanbieder.  Terug = live-zender.
Kein Programm bekannt¦Geen programma bekend
Keine vergangenen Sendungen im Programm.¦Geen afgelopen uitzendingen in het programma.
Nicht im Archiv verfügbar¦Niet beschikbaar in het archief
Nächste Sendung: Live¦Volgende uitzending: live
Nächste Sendung: {0}¦Volgende uitzending: {0}
Vorherige Sendung¦Vorige uitzending
Vorherige Sendung: {0}¦Vorige uitzending: {0}
Von Anfang an¦Vanaf het begin
ansehen / Archiv / erinnern¦bekijken / archief / herinneren
Sender mit Archiv tragen das Archiv-Symbol. Im TV-Guide lassen sich vergangene Sendungen dieser Sender mit OK abspielen (Spulen-Tasten = einen Tag zurück/vor). Im Player: „Von Anfang an“ startet die laufende Sendung neu, „Archiv“ listet die verpassten Sendungen. Am Ende einer Sendung geht es mit der nächsten weiter, Zurück führt zum Live-Bild. Welche Sender ein Archiv haben und wie viele Tage es reicht, bestimmt dein Anbieter.¦Zenders met archief hebben het archiefsymbool. In de tv-gids kun je afgelopen uitzendingen van deze zenders met OK afspelen (spoeltoetsen = een dag terug/vooruit). In de speler: „Vanaf het begin” start de lopende uitzending opnieuw, „Archief” toont de gemiste uitzendingen. Aan het einde van een uitzending gaat het verder met de volgende, Terug brengt je naar het live-beeld. Welke zenders een archief hebben en hoeveel dagen dat beslaat, bepaalt je aanbieder.
Rating: beste zuerst¦Beoordeling: beste eerst
Rating: schwächste zuerst¦Beoordeling: zwakste eerst
Jahr: neueste zuerst¦Jaar: nieuwste eerst
Jahr: älteste zuerst¦Jaar: oudste eerst
Noch keine Favoriten. Auf einem Sender OK gedrückt halten und „Zu Favoriten“ wählen.¦Nog geen favorieten. Houd OK ingedrukt op een zender en kies „Naar favorieten”.
Diese Liste ist noch leer. In „Alle Sender“ oder einer Kategorie auf einem Sender OK gedrückt halten und „Zu …“ wählen.¦Deze lijst is nog leeg. Houd in „Alle zenders” of een categorie OK ingedrukt op een zender en kies „Naar …”.
Sender als Favorit: auf dem Sender OK gedrückt halten > „Zu Favoriten“. Kategorie als Favorit: auf der Kategorie OK gedrückt halten.¦Zender als favoriet: houd OK ingedrukt op de zender > „Naar favorieten”. Categorie als favoriet: houd OK ingedrukt op de categorie.
halten = Favorit / Listen¦ingedrukt houden = favoriet / lijsten
Anlegen: Live TV > „Neue Senderliste“ oder auf einem Sender OK gedrückt halten > „Neue Senderliste …“. OK gedrückt halten auf einem Sender: Favorit, zu einer Liste hinzufügen oder entfernen, in der Liste nach oben/unten schieben. OK gedrückt halten auf einer Liste: umbenennen oder löschen. Hat deine Fernbedienung eine Menü-Taste, geht es auch damit. Im Player wechselst du mit Links zu deinen Listen; Umschalten bleibt in der Liste.¦Aanmaken: Live-tv > „Nieuwe zenderlijst” of houd OK ingedrukt op een zender > „Nieuwe zenderlijst …”. OK ingedrukt houden op een zender: favoriet, aan een lijst toevoegen of verwijderen, in de lijst omhoog/omlaag schuiven. OK ingedrukt houden op een lijst: hernoemen of verwijderen. Heeft je afstandsbediening een menutoets, dan kan het ook daarmee. In de speler wissel je met links naar je lijsten; overschakelen blijft binnen de lijst.
Abschnitt¦Onderdeel
Staffel¦Seizoen
1 Staffel¦1 seizoen
{#0} Staffeln¦{#0} seizoenen
1 Folge¦1 aflevering
{#0} Folgen¦{#0} afleveringen
Alle Einstellungen zurücksetzen¦Alle instellingen herstellen
Jetzt prüfen¦Nu controleren
Letzten Film / letzte Serie beim Start fortsetzen¦Laatste film / serie bij het starten hervatten
Wenn du zuletzt einen Film oder eine Serie gesehen hast, läuft sie nach dem Start an der gemerkten Stelle weiter (bei einer fertigen Folge mit der nächsten).¦Heb je het laatst een film of serie gekeken, dan gaat die na het starten verder op de onthouden plek (bij een afgeronde aflevering met de volgende).
Aktuelles Design¦Huidig ontwerp
Markiere eine Farbe, um sie hier zu sehen.¦Markeer een kleur om die hier te zien.
Nur Vorschau – OK übernimmt das Design.¦Alleen voorbeeld – OK neemt het ontwerp over.
Neu¦Nieuw
Automatische Genres, Kategorien¦Automatische genres, categorieën
Verwalten, Sprachen, Aktualisieren¦Beheren, talen, bijwerken
Sprachen der Inhalte öffnen¦Talen van de inhoud openen
Welche Sprachen geladen werden, stellst du unter „Playlists“ ein – das bestimmt, was aus der Playlist geladen wird.¦Welke talen worden geladen, stel je in onder „Playlists” – dat bepaalt wat uit de playlist wordt geladen.
Deine Bibliothek ist für automatische Genres zu groß (über 60.000 Filme und Serien). Es werden die Kategorien deines Anbieters verwendet. Blende unter „Playlists“ > „Sprachen der Inhalte“ Sprachen aus, die du nicht brauchst – dann passt es wieder.¦Je bibliotheek is te groot voor automatische genres (meer dan 60.000 films en series). De categorieën van je aanbieder worden gebruikt. Verberg onder „Playlists” > „Talen van de inhoud” talen die je niet nodig hebt – dan past het weer.
Alle an¦Alles aan
Alle aus¦Alles uit
Übernehmen und laden¦Toepassen en laden
Verwerfen¦Verwerpen
{#0} von {#1} Sprachen gewählt¦{#0} van {#1} talen gekozen
{#0} Sender¦{#0} zenders
{#0} Filme¦{#0} films
{#0} Serien¦{#0} series
Aktuelle Liste¦Huidige lijst
Archiv deines Anbieters¦Archief van je aanbieder
Aufnahmen¦Opnames
Aus dem Archiv ansehen¦Bekijken uit het archief
Beliebte Filme¦Populaire films
Beliebte Serien¦Populaire series
Deine Playlist meldet keine Sender mit Archiv. Wenn dein Anbieter ein Archiv (Catchup) anbietet, erscheinen die Sender hier nach dem nächsten Laden der Playlist.¦Je playlist meldt geen zenders met archief. Biedt je aanbieder een archief (catch-up) aan, dan verschijnen de zenders hier na het volgende laden van de playlist.
Hallo, {0}¦Hallo, {0}
Keine Erinnerungen¦Geen herinneringen
Live¦Live
Nächste Sendungen¦Volgende uitzendingen
Sendungen aus dem Archiv deines Anbieters¦Uitzendingen uit het archief van je aanbieder
Suche nach Sendern, Filmen, Serien …¦Zoek naar zenders, films, series …
Home¦Start
EPG¦EPG
TV-Programm¦Tv-programma
Deine Auswahl¦Jouw selectie
Noch nichts in deiner Liste. Auf der Seite eines Films oder einer Serie „Meine Liste“ wählen.¦Nog niets in je lijst. Kies op de pagina van een film of serie „Mijn lijst”.
Zur Liste¦Naar de lijst
OK lange drücken = entfernen¦OK lang indrukken = verwijderen
Heute¦Vandaag
Gestern¦Gisteren
Zu Favoriten hinzugefügt¦Aan favorieten toegevoegd
Aus Favoriten entfernt¦Uit favorieten verwijderd
Links/Rechts = Spalte  ·  Zurück schließt¦Links/rechts = kolom  ·  Terug sluit
laufender Sender, Kategorien, schließen¦lopende zender, categorieën, sluiten
Zurück: zum laufenden Sender, dann zu den Kategorien, dann schließen.¦Terug: naar de lopende zender, dan naar de categorieën, dan sluiten.
Tag¦Dag
Beispieltext¦Voorbeeldtekst
Bilder bei Filmen und Serien¦Afbeeldingen bij films en series
Bildschirm füllen¦Scherm vullen
Cover¦Cover
Favorit¦Favoriet
Favoriten & Listen¦Favorieten & lijsten
Intro-Zeiten stammen aus der Community-Datenbank TheIntroDB und gibt es nicht für jede Serie. Die Stream-Info erscheint nur bei Filmen und Serien.¦Introtijden komen uit de communitydatabase TheIntroDB en zijn er niet voor elke serie. De streaminfo verschijnt alleen bij films en series.
Kartengröße¦Kaartgrootte
Markiere eine Einstellung, um sie hier zu sehen.¦Markeer een instelling om die hier te zien.
Noch keine Favoriten. Auf einem Sender OK gedrückt halten, bei Filmen und Serien auf der Detailseite „Zu Favoriten“ wählen.¦Nog geen favorieten. Houd OK ingedrukt op een zender; kies bij films en series op de detailpagina „Naar favorieten”.
Sender, Kategorie, schließen¦Zender, categorie, sluiten
Szenenbild¦Scènebeeld
Zoom 115 %¦Zoom 115 %
Zoom 133 %¦Zoom 133 %
Zurück schließt dieses Fenster¦Terug sluit dit venster
Zurück: zum Sender, dann zur Kategorie, dann schließen.¦Terug: naar de zender, dan naar de categorie, dan sluiten.
Oben findest du alle Filme, Neuheiten, Top bewertet und Kategorien.¦Bovenaan vind je alle films, nieuwtjes, best beoordeeld en categorieën.
Oben findest du alle Serien, Neuheiten, Top bewertet und Kategorien.¦Bovenaan vind je alle series, nieuwtjes, best beoordeeld en categorieën.
Titel pro Zeile¦Titels per rij
Schriftgröße (gilt für die ganze App)¦Lettergrootte (geldt voor de hele app)
Keine Benachrichtigungen¦Geen meldingen
Erinnerung setzen¦Herinnering instellen
Ansehen¦Bekijken
Ansehen / Erinnerung¦Bekijken / herinnering
Alles rund um Aussehen, Wiedergabe und Konto¦Alles over uiterlijk, weergave en account
{#0} Episoden¦{#0} afleveringen
1 Episode¦1 aflevering
Neue Folge · Staffel {#0}, Folge {#1}¦Nieuwe aflevering · seizoen {#0}, aflevering {#1}
{#0} neue Folgen · bis Staffel {#1}, Folge {#2}¦{#0} nieuwe afleveringen · tot seizoen {#1}, aflevering {#2}
Es gibt nur {#0} Folgen¦Er zijn maar {#0} afleveringen
Verlauf · Filme¦Geschiedenis · Films
Verlauf · Serien¦Geschiedenis · Series
Noch nichts angesehen. Hier erscheinen die zuletzt gestarteten Filme und Serien.¦Nog niets bekeken. Hier verschijnen de laatst gestarte films en series.
Erneut abspielen¦Opnieuw afspelen
Neue Folge¦Nieuwe aflevering
Vorschau beim Markieren¦Voorbeeld bij markeren
Top 10 · Im Trend¦Top 10 · Trending
Neu hinzugefügt · Filme¦Nieuw toegevoegd · Films
Top bewertet · Filme¦Best beoordeeld · Films
Neu hinzugefügt · Serien¦Nieuw toegevoegd · Series
Top bewertet · Serien¦Best beoordeeld · Series
Favoriten · Sender¦Favorieten · Zenders
Favoriten · Filme¦Favorieten · Films
Favoriten · Serien¦Favorieten · Series
Meine Liste · Filme¦Mijn lijst · Films
Meine Liste · Serien¦Mijn lijst · Series
Jetzt ansehen¦Nu bekijken
Sender hinzufügen¦Zender toevoegen
Fertig¦Klaar
Live TV · Jetzt und in den nächsten Stunden¦Live-tv · Nu en de komende uren
Zurück: Sendung, Sender, Kategorie, dann schließen¦Terug: uitzending, zender, categorie, dan sluiten
OK = ansehen  ·  halten = Favorit  ·  Links = Kategorien¦OK = bekijken  ·  ingedrukt houden = favoriet  ·  Links = categorieën
Anzeigen¦Tonen
Schrift: Deckkraft¦Tekst: dekking
Hintergrund: Deckkraft¦Achtergrond: dekking
Uhrzeit im Bild¦Tijd in beeld
Technik-Info¦Technische info
Abspann automatisch überspringen¦Aftiteling automatisch overslaan
Uhrzeit: Ort¦Tijd: plaats
Uhrzeit: Schrift-Deckkraft¦Tijd: tekstdekking
Uhrzeit: Größe¦Tijd: grootte
Uhrzeit: Hintergrund¦Tijd: achtergrond
Uhrzeit: Hintergrund-Deckkraft¦Tijd: achtergronddekking
"""

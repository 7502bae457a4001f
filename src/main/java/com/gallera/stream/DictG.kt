/*
 * Builds one large immutable string that holds a translation table as plain text. Each row is one
 * line of nine fields separated by the broken bar ¦. The column order is fixed: German, English,
 * Turkish, three South Slavic variants, Spanish, French and Italian, so the nth field of every row
 * is in the same language. The text opens with a newline and every appended row ends with one, so
 * each row sits alone on its own line. Fields may hold numbered slots, {n} beside text and {#n}
 * beside counts. Because the value is a top-level property, it is built once when its file class
 * is first loaded.
 */
package com.gallera.stream

/**
 * buildString runs every append below on a single StringBuilder and returns its text once the
 * block ends. 72850 is only the builder's starting capacity. If the rows grow past it, the builder
 * enlarges itself; if they stay shorter, the spare room is not part of the resulting String.
 * Adding, removing or editing rows therefore never requires this number to change for the result
 * to be correct.
 */
val DictG = buildString(72850) {
// The leading newline puts an empty line before the first row. Splitting the finished text on
// newline therefore yields an empty first piece, then the rows, then an empty last piece. This row
// uses a plain {0} after the word, unlike the later "{#0} Folgen" count row, so the two are
// distinct rows with different slot kinds.
append("\nFolgen {0}¦Episodes {0}¦Bölümler {0}¦Epizode {0}¦Epizode {0}¦Epizode {0}¦Episodios {0}¦Épisodes {0}¦Episodi {0}\n")
// {#0} marks the slot a count goes into, and every column keeps it in front of the noun. With 3
// the English field reads "3 sections" and the Spanish "3 secciones". The text itself does not
// change with the number, so singular and plural are not separated inside this row.
append("{#0} Abschnitte¦{#0} sections¦{#0} kısım¦{#0} dijelova¦{#0} dijelova¦{#0} delova¦{#0} secciones¦{#0} sections¦{#0} sezioni\n")
// Columns four and five hold identical text here, as in many rows below. They are still two
// separate fields: deleting one as a duplicate would shift every later field of the row one column
// to the left, putting Spanish under the sixth column and so on.
append("Links/Rechts = Abschnitt wechseln¦Left/Right = change section¦Sol/Sağ = kısım değiştir¦Lijevo/Desno = promijeni dio¦Lijevo/Desno = promijeni dio¦Levo/Desno = promeni deo¦Izquierda/Derecha = cambiar sección¦Gauche/Droite = changer de section¦Sinistra/Destra = cambia sezione\n")
// No slot here, while the next row, which is close in meaning, ends in an ellipsis. The two are
// separate rows with different text, so neither stands in for the other.
append("Zu Folge springen¦Jump to episode¦Bölüme atla¦Skoči na epizodu¦Skoči na epizodu¦Skoči na epizodu¦Saltar a episodio¦Aller à l'épisode¦Vai all'episodio\n")
// The ellipsis is the single character …, not three dots, and it belongs to the field text in all
// nine columns.
append("Gehe zu Folge …¦Go to episode …¦Bölüme git …¦Idi na epizodu …¦Idi na epizodu …¦Idi na epizodu …¦Ir al episodio …¦Aller à l'épisode …¦Vai all'episodio …\n")
// Plain label without any slot; each field is exactly the characters between its two separators,
// with no trimming or padding.
append("Folgennummer¦Episode number¦Bölüm numarası¦Broj epizode¦Broj epizode¦Broj epizode¦Número de episodio¦Numéro d'épisode¦Numero dell'episodio\n")
// Field lengths vary widely across columns ("Go" against "Springen"). Nothing in the text pads
// them, so a field may be as short as two letters.
append("Springen¦Go¦Git¦Idi¦Idi¦Idi¦Ir¦Aller¦Vai\n")
// Three neighbouring columns share "Nastavi". The row still carries all nine fields, which is what
// keeps it aligned with every other row.
append("Fortsetzen¦Resume¦Devam et¦Nastavi¦Nastavi¦Nastavi¦Continuar¦Reprendre¦Riprendi\n")
// The Turkish field starts with the dotted capital İ, a separate character from plain I. It must
// stay as written to keep the spelling.
append("Gesehen¦Watched¦İzlendi¦Pogledano¦Pogledano¦Pogledano¦Visto¦Vu¦Visto\n")
// {0} is a text slot. The Turkish field reduces the phrase to "Devam: {0}", so with {0} = X it
// reads "Devam: X" while the English reads "Continue with X". The slot position can differ per
// language as long as the index stays {0}.
append("Weiter mit {0}¦Continue with {0}¦Devam: {0}¦Nastavi: {0}¦Nastavi: {0}¦Nastavi: {0}¦Continuar con {0}¦Continuer avec {0}¦Continua con {0}\n")
// Short heading with no slot; the French "À suivre" begins with an accented capital that is kept
// as a single character.
append("Als Nächstes¦Up next¦Sıradaki¦Sljedeće¦Sljedeće¦Sledeće¦A continuación¦À suivre¦Prossimo\n")
// Apostrophes such as OK'a need no escaping inside a Kotlin double-quoted string, so they enter
// the built text unchanged.
append("Menü-Taste oder OK lange drücken = entfernen¦Menu button or hold OK = remove¦Menü tuşu veya OK'a uzun bas = kaldır¦Tipka Meni ili dugo drži OK = ukloni¦Tipka Izbornik ili dugo drži OK = ukloni¦Taster Meni ili dugo drži OK = ukloni¦Botón Menú o mantén OK = quitar¦Touche Menu ou OK long = retirer¦Tasto Menu o tieni premuto OK = rimuovi\n")
// The quote marks are typographic characters chosen per language: low-high „“ in German, Turkish
// and the South Slavic columns, curly “” in English, guillemets in Spanish and Italian, and
// guillemets with inner spaces in French. None of them is the ASCII double quote, so none ends the
// Kotlin string or needs a backslash.
append("Aus „Weiterschauen“ entfernt¦Removed from “Continue watching”¦„İzlemeye devam et“ listesinden kaldırıldı¦Uklonjeno iz „Nastavi gledati“¦Uklonjeno iz „Nastavi gledati“¦Uklonjeno iz „Nastavi gledati“¦Quitado de «Seguir viendo»¦Retiré de « Reprendre la lecture »¦Rimosso da «Continua a guardare»\n")
// The 50 is literal text in all nine fields, not a slot. Changing that amount would therefore mean
// editing each field by hand.
append("Rechts / Vorspulen = 50 weiter¦Right / fast-forward = 50 ahead¦Sağ / ileri sar = 50 ileri¦Desno / premotaj naprijed = 50 naprijed¦Desno / premotaj naprijed = 50 naprijed¦Desno / premotaj napred = 50 napred¦Derecha / avance rápido = 50 más¦Droite / avance rapide = 50 plus loin¦Destra / avanti veloce = 50 avanti\n")
// The South Slavic columns differ here only in "nazad" against "natrag". Each keeps its own
// wording, so near-duplicate fields must not be merged.
append("Zurückspulen = zurück¦Rewind = back¦Geri sar = geri¦Premotaj nazad = nazad¦Premotaj natrag = natrag¦Premotaj nazad = nazad¦Rebobinar = atrás¦Retour rapide = retour¦Riavvolgi = indietro\n")
// Short hint with the verb after the direction word in every column; there are no slots to keep in
// step.
append("Links schließt¦Left closes¦Sol kapatır¦Lijevo zatvara¦Lijevo zatvara¦Levo zatvara¦Izquierda cierra¦Gauche ferme¦Sinistra chiude\n")
// This row and the five after it give a language name, spelled in each column's own language. The
// fifth column can differ from the fourth and sixth, as with Talijanski against Italijanski here.
append("Italienisch¦Italian¦İtalyanca¦Italijanski¦Talijanski¦Italijanski¦Italiano¦Italien¦Italiano\n")
// Same layout as the row above; all nine fields are filled even where three of them match.
append("Portugiesisch¦Portuguese¦Portekizce¦Portugalski¦Portugalski¦Portugalski¦Portugués¦Portugais¦Portoghese\n")
// Turkish "Lehçe" is the language name in that column. Each field is independent text rather than
// a derivation of the German key.
append("Polnisch¦Polish¦Lehçe¦Poljski¦Poljski¦Poljski¦Polaco¦Polonais¦Polacco\n")
// The three South Slavic fields are identical; they are kept separate so the column count stays
// nine.
append("Russisch¦Russian¦Rusça¦Ruski¦Ruski¦Ruski¦Ruso¦Russe¦Russo\n")
// The Spanish field carries an accented initial (Árabe) that is part of the stored text.
append("Arabisch¦Arabic¦Arapça¦Arapski¦Arapski¦Arapski¦Árabe¦Arabe¦Arabo\n")
// The fifth column uses Nizozemski while the fourth and sixth use Holandski, another spot where
// the South Slavic variants diverge.
append("Niederländisch¦Dutch¦Felemenkçe¦Holandski¦Nizozemski¦Holandski¦Neerlandés¦Néerlandais¦Olandese\n")
// The grammatical gender of "none" is fixed in each field (Nijedna, Ninguna, Aucune, Nessuna).
// This row is distinct from the other "none"-style rows further down, such as the reminders and
// notifications ones.
append("Keine¦None¦Yok¦Nijedna¦Nijedna¦Nijedna¦Ninguna¦Aucune¦Nessuna\n")
// Plain label; no slot and no quotes.
append("Zweite Tonspur¦Second audio language¦İkinci ses dili¦Drugi jezik zvuka¦Drugi jezik zvuka¦Drugi jezik zvuka¦Segundo idioma de audio¦Deuxième langue audio¦Seconda lingua audio\n")
// Spanish shortens to "Igual que la app" while the other columns name the app language in full.
// Each field is free text of any length.
append("Wie die App-Sprache¦Same as app language¦Uygulama diliyle aynı¦Kao jezik aplikacije¦Kao jezik aplikacije¦Kao jezik aplikacije¦Igual que la app¦Comme la langue de l'app¦Come la lingua dell'app\n")
// The Spanish, French and Italian fields take a plural form (activados, activés, attivi); the
// agreement is fixed in the text, not computed.
append("Immer an¦Always on¦Her zaman açık¦Uvijek uključeno¦Uvijek uključeno¦Uvek uključeno¦Siempre activados¦Toujours activés¦Sempre attivi\n")
// The option name here reappears inside quotes at the start of the long explanation row below,
// with the same words in each column.
append("Nur bei fremder Tonspur¦Only for foreign audio¦Sadece yabancı ses dilinde¦Samo kod stranog zvuka¦Samo kod stranog zvuka¦Samo kod stranog zvuka¦Solo con audio extranjero¦Seulement si l'audio est étranger¦Solo con audio straniero\n")
// Plain label with no slot.
append("Sprache der Untertitel¦Subtitle language¦Altyazı dili¦Jezik titlova¦Jezik titlova¦Jezik titlova¦Idioma de subtítulos¦Langue des sous-titres¦Lingua dei sottotitoli\n")
// "(CC)" is the same in every column and stays inside each field. The parentheses are ordinary
// characters, not markup.
append("Untertitel für Hörgeschädigte (CC)¦Subtitles for the hard of hearing (CC)¦İşitme engelliler için altyazı (CC)¦Titlovi za osobe oštećenog sluha (CC)¦Titlovi za osobe oštećena sluha (CC)¦Titlovi za osobe oštećenog sluha (CC)¦Subtítulos para personas sordas (CC)¦Sous-titres pour malentendants (CC)¦Sottotitoli per non udenti (CC)\n")
// The square brackets hold literal sound-label examples, not slots. Only curly braces mark slots,
// so text in brackets is shown exactly as written.
append("Bevorzugt Untertitel mit Geräuschen und Sprecherangaben ([Musik], [Tür knallt]), wenn der Stream welche hat.¦Prefers subtitles with sounds and speaker labels ([music], [door slams]) when the stream has them.¦Akışta varsa sesleri ve konuşmacıları belirten altyazıları ([müzik], [kapı çarpar]) tercih eder.¦Daje prednost titlovima sa zvukovima i oznakama govornika ([muzika], [vrata lupe]) ako ih stream ima.¦Daje prednost titlovima sa zvukovima i oznakama govornika ([glazba], [vrata lupe]) ako ih stream ima.¦Daje prednost titlovima sa zvucima i oznakama govornika ([muzika], [vrata lupe]) ako ih strim ima.¦Prefiere subtítulos con sonidos y hablantes ([música], [portazo]) si el stream los tiene.¦Préfère les sous-titres avec bruits et noms des personnages ([musique], [porte qui claque]) si le flux en a.¦Preferisce sottotitoli con suoni e nomi di chi parla ([musica], [porta che sbatte]) se lo stream li ha.\n")
// The longest row is still a single line. A newline anywhere inside a field would end the row
// early and leave two lines that each lack the nine-field count. The quoted option name matches
// the label two rows above in each language, with each column's own quote style.
append("„Nur bei fremder Tonspur“: Läuft ein Titel in einer Sprache, die du nicht eingestellt hast (z. B. Japanisch), erscheinen Untertitel automatisch; bei deiner Sprache bleiben sie aus. Wählst du im Player unter Audio & Untertitel von Hand, merkt sich die App das für diese Serie bzw. diesen Film – die nächste Folge startet gleich richtig.¦“Only for foreign audio”: if a title plays in a language you haven't set (e.g. Japanese), subtitles appear automatically; in your language they stay off. If you choose by hand in the player under Audio & subtitles, the app remembers it for this series or movie – the next episode starts right away with your choice.¦“Sadece yabancı ses dilinde”: Bir içerik ayarlamadığın bir dilde oynarsa (ör. Japonca) altyazılar otomatik görünür; kendi dilinde kapalı kalır. Oynatıcıda Ses ve altyazı altında elle seçersen uygulama bunu bu dizi veya film için hatırlar – sonraki bölüm hemen doğru başlar.¦„Samo kod stranog zvuka“: ako naslov ide na jeziku koji nisi postavio (npr. japanski), titlovi se pojave automatski; na tvom jeziku ostaju isključeni. Ako u playeru pod Zvuk i titlovi izabereš ručno, aplikacija to zapamti za ovu seriju ili film – sljedeća epizoda odmah počinje ispravno.¦„Samo kod stranog zvuka“: ako naslov ide na jeziku koji nisi postavio (npr. japanski), titlovi se pojave automatski; na tvom jeziku ostaju isključeni. Ako u playeru pod Zvuk i titlovi odabereš ručno, aplikacija to zapamti za ovu seriju ili film – sljedeća epizoda odmah počinje ispravno.¦„Samo kod stranog zvuka“: ako naslov ide na jeziku koji nisi podesio (npr. japanski), titlovi se pojave automatski; na tvom jeziku ostaju isključeni. Ako u plejeru pod Zvuk i titlovi izabereš ručno, aplikacija to zapamti za ovu seriju ili film – sledeća epizoda odmah počinje ispravno.¦«Solo con audio extranjero»: si un título suena en un idioma que no has elegido (p. ej. japonés), los subtítulos aparecen solos; en tu idioma quedan desactivados. Si eliges a mano en el reproductor en Audio y subtítulos, la app lo recuerda para esa serie o película y el siguiente episodio empieza bien.¦« Seulement si l'audio est étranger » : si un titre est dans une langue que tu n'as pas choisie (p. ex. japonais), les sous-titres s'affichent tout seuls ; dans ta langue ils restent désactivés. Si tu choisis à la main dans le lecteur sous Audio et sous-titres, l'app s'en souvient pour cette série ou ce film – l'épisode suivant démarre directement comme il faut.¦«Solo con audio straniero»: se un titolo è in una lingua che non hai scelto (es. giapponese), i sottotitoli compaiono da soli; nella tua lingua restano spenti. Se scegli a mano nel player in Audio e sottotitoli, l'app lo ricorda per quella serie o film e l'episodio successivo parte subito giusto.\n")
// The ampersand is an ordinary character in the German and English fields; other columns write the
// conjunction as a word. No escaping applies.
append("Quelle & Qualität¦Source & quality¦Kaynak ve kalite¦Izvor i kvalitet¦Izvor i kvaliteta¦Izvor i kvalitet¦Fuente y calidad¦Source et qualité¦Sorgente e qualità\n")
// Plain heading for the option rows that follow.
append("Bei mehreren Quellen¦With several sources¦Birden fazla kaynakta¦Kod više izvora¦Kod više izvora¦Kod više izvora¦Con varias fuentes¦Avec plusieurs sources¦Con più sorgenti\n")
// Parentheses are plain text inside each field.
append("Automatisch (passend zum Gerät)¦Automatic (suits this device)¦Otomatik (cihaza uygun)¦Automatski (prema uređaju)¦Automatski (prema uređaju)¦Automatski (prema uređaju)¦Automático (según el dispositivo)¦Automatique (selon l'appareil)¦Automatico (in base al dispositivo)\n")
// The adjective agrees with a different noun gender per column (najviši against najviša). The text
// is fixed per field.
append("Immer die höchste¦Always the highest¦Her zaman en yüksek¦Uvijek najviši¦Uvijek najviša¦Uvek najviši¦Siempre la más alta¦Toujours la plus haute¦Sempre la più alta\n")
// "Full HD" stays untranslated inside every field, with the word order around it changed per
// language.
append("Höchstens Full HD¦Full HD at most¦En fazla Full HD¦Najviše Full HD¦Najviše Full HD¦Najviše Full HD¦Como máximo Full HD¦Full HD maximum¦Al massimo Full HD\n")
// Same pattern as the row above, with a parenthesised note kept in all nine fields.
append("Höchstens HD (spart Daten)¦HD at most (saves data)¦En fazla HD (veri tasarrufu)¦Najviše HD (štedi podatke)¦Najviše HD (štedi podatke)¦Najviše HD (štedi podatke)¦Como máximo HD (ahorra datos)¦HD maximum (économise des données)¦Al massimo HD (risparmia dati)\n")
// Plain option label without a slot.
append("Bei Störung automatisch wechseln¦Switch automatically on problems¦Sorunda otomatik değiştir¦Automatski promijeni kod smetnji¦Automatski promijeni kod smetnji¦Automatski promeni kod smetnji¦Cambiar automáticamente si falla¦Changer automatiquement en cas de problème¦Cambia automaticamente in caso di problemi\n")
// The dashes here are the en dash –, a different character from the hyphen -. They are stored as
// written.
append("Ruckelt ein Titel mehrmals oder lässt er sich nicht abspielen, nimmt die App eine andere (kleinere) Quelle desselben Titels – an derselben Stelle.¦If a title stutters repeatedly or won't play, the app takes another (smaller) source of the same title – at the same position.¦Bir içerik birkaç kez takılırsa veya oynatılamazsa uygulama aynı içeriğin başka (daha küçük) bir kaynağını alır – aynı yerden.¦Ako naslov više puta zastaje ili se ne može pustiti, aplikacija uzima drugi (manji) izvor istog naslova – na istom mjestu.¦Ako naslov više puta zastaje ili se ne može pokrenuti, aplikacija uzima drugi (manji) izvor istog naslova – na istom mjestu.¦Ako naslov više puta zastaje ili ne može da se pusti, aplikacija uzima drugi (manji) izvor istog naslova – na istom mestu.¦Si un título se corta varias veces o no se reproduce, la app usa otra fuente (más pequeña) del mismo título, en el mismo punto.¦Si un titre saccade plusieurs fois ou ne se lit pas, l'app prend une autre source (plus petite) du même titre – au même endroit.¦Se un titolo scatta più volte o non parte, l'app usa un'altra sorgente (più piccola) dello stesso titolo, nello stesso punto.\n")
// Short label; the three South Slavic fields are identical.
append("Dieses Gerät¦This device¦Bu cihaz¦Ovaj uređaj¦Ovaj uređaj¦Ovaj uređaj¦Este dispositivo¦Cet appareil¦Questo dispositivo\n")
// "4K" stays a literal token in each field, and the German field joins it with hyphens.
append("4K-Bildschirm¦4K screen¦4K ekran¦4K ekran¦4K zaslon¦4K ekran¦Pantalla 4K¦Écran 4K¦Schermo 4K\n")
// Same pattern as the row above with "Full HD".
append("Full-HD-Bildschirm¦Full HD screen¦Full HD ekran¦Full HD ekran¦Full HD zaslon¦Full HD ekran¦Pantalla Full HD¦Écran Full HD¦Schermo Full HD\n")
// Same pattern with "HD".
append("HD-Bildschirm¦HD screen¦HD ekran¦HD ekran¦HD zaslon¦HD ekran¦Pantalla HD¦Écran HD¦Schermo HD\n")
// Plain label; the fifth column uses zaslon where the others use ekran.
append("Bildschirm unbekannt¦Screen unknown¦Ekran bilinmiyor¦Ekran nepoznat¦Zaslon nepoznat¦Ekran nepoznat¦Pantalla desconocida¦Écran inconnu¦Schermo sconosciuto\n")
// "4K" is literal here too, and Turkish writes "kod çözücü" as two words.
append("4K-Decoder¦4K decoder¦4K kod çözücü¦4K dekoder¦4K dekoder¦4K dekoder¦Decodificador 4K¦Décodeur 4K¦Decoder 4K\n")
// The yes row and the no row below are lowercase in every column. Identical values across columns
// are normal here, so a field cannot be identified by its text alone, only by its position.
append("ja¦yes¦evet¦da¦da¦da¦sí¦oui¦sì\n")
// The Spanish field "no" equals the English and Italian ones; only column position tells them
// apart.
append("nein¦no¦hayır¦ne¦ne¦ne¦no¦non¦no\n")
// The resolution names and the word for "several times" are literal. The text does not take a
// count or a resolution through a slot.
append("Gelernt: 4K ruckelte hier mehrmals – Automatik nimmt höchstens Full HD.¦Learned: 4K stuttered here several times – automatic now picks Full HD at most.¦Öğrenildi: 4K burada birkaç kez takıldı – otomatik en fazla Full HD seçer.¦Naučeno: 4K je ovdje više puta zastajao – automatika bira najviše Full HD.¦Naučeno: 4K je ovdje više puta zastajao – automatika bira najviše Full HD.¦Naučeno: 4K je ovde više puta zastajao – automatika bira najviše Full HD.¦Aprendido: el 4K se cortó aquí varias veces; el modo automático elige como máximo Full HD.¦Appris : la 4K a saccadé ici plusieurs fois – l'automatique choisit au plus Full HD.¦Appreso: il 4K qui è scattato più volte – l'automatico sceglie al massimo Full HD.\n")
// "4K, FHD, HD" inside the parentheses is literal text, and each column keeps its own quote
// characters around the option name.
append("Viele Anbieter haben denselben Film mehrfach (4K, FHD, HD). „Automatisch“ nimmt die beste Quelle, die dein Gerät flüssig schafft: 4K nur mit 4K-Bildschirm und passendem Decoder. Eine feste Wahl auf der Detailseite hat immer Vorrang.¦Many providers have the same movie several times (4K, FHD, HD). “Automatic” takes the best source your device plays smoothly: 4K only with a 4K screen and a suitable decoder. A fixed choice on the details page always wins.¦Birçok sağlayıcıda aynı film birkaç kez var (4K, FHD, HD). „Otomatik“, cihazının akıcı oynatabildiği en iyi kaynağı alır: 4K yalnızca 4K ekran ve uygun kod çözücüyle. Ayrıntı sayfasındaki sabit seçim her zaman önceliklidir.¦Mnogi provajderi imaju isti film više puta (4K, FHD, HD). „Automatski“ uzima najbolji izvor koji tvoj uređaj glatko pušta: 4K samo uz 4K ekran i odgovarajući dekoder. Fiksni izbor na stranici detalja uvijek ima prednost.¦Mnogi pružatelji imaju isti film više puta (4K, FHD, HD). „Automatski“ uzima najbolji izvor koji tvoj uređaj glatko reproducira: 4K samo uz 4K zaslon i odgovarajući dekoder. Fiksni odabir na stranici detalja uvijek ima prednost.¦Mnogi provajderi imaju isti film više puta (4K, FHD, HD). „Automatski“ uzima najbolji izvor koji tvoj uređaj glatko pušta: 4K samo uz 4K ekran i odgovarajući dekoder. Fiksni izbor na stranici detalja uvek ima prednost.¦Muchos proveedores tienen la misma película varias veces (4K, FHD, HD). «Automático» toma la mejor fuente que tu dispositivo reproduce con fluidez: 4K solo con pantalla 4K y decodificador adecuado. Una elección fija en la página de detalles siempre manda.¦Beaucoup de fournisseurs ont le même film plusieurs fois (4K, FHD, HD). « Automatique » prend la meilleure source que ton appareil lit sans saccades : la 4K seulement avec un écran 4K et un décodeur adapté. Un choix fixe sur la page de détails est toujours prioritaire.¦Molti provider hanno lo stesso film più volte (4K, FHD, HD). «Automatico» prende la sorgente migliore che il tuo dispositivo riproduce fluida: 4K solo con schermo 4K e decoder adatto. Una scelta fissa nella pagina dettagli ha sempre la precedenza.\n")
// The fifth column uses "poveznice" for links where the fourth and sixth use "linkovi".
append("Defekte Links¦Broken links¦Bozuk bağlantılar¦Neispravni linkovi¦Neispravne poveznice¦Neispravni linkovi¦Enlaces rotos¦Liens cassés¦Link non funzionanti\n")
// A full sentence ending in a period, which belongs to the field text.
append("Keine gestörten Titel bekannt.¦No broken titles known.¦Bilinen bozuk içerik yok.¦Nema poznatih neispravnih naslova.¦Nema poznatih neispravnih naslova.¦Nema poznatih neispravnih naslova.¦No hay títulos con fallos.¦Aucun titre en panne connu.¦Nessun titolo guasto noto.\n")
// {#0} precedes the noun in every column. With 4 the English field reads "4 titles marked as
// broken".
append("{#0} Titel als gestört gemerkt¦{#0} titles marked as broken¦{#0} içerik bozuk olarak işaretlendi¦{#0} naslova označeno kao neispravno¦{#0} naslova označeno kao neispravno¦{#0} naslova označeno kao neispravno¦{#0} títulos marcados como rotos¦{#0} titres marqués en panne¦{#0} titoli segnati come guasti\n")
// Plain option label.
append("Gestörte Titel ausblenden¦Hide broken titles¦Bozuk içerikleri gizle¦Sakrij neispravne naslove¦Sakrij neispravne naslove¦Sakrij neispravne naslove¦Ocultar títulos rotos¦Masquer les titres en panne¦Nascondi titoli guasti\n")
// Quotes inside the fields use each column's own characters; none is an ASCII double quote, so no
// escaping is needed.
append("Blendet Filme und Sender aus, die beim Abspielen „nicht mehr vorhanden“ meldeten oder mehrmals scheiterten. Sonst tragen sie ein Warnsymbol.¦Hides movies and channels that reported “no longer available” or failed several times. Otherwise they show a warning sign.¦Oynatırken „artık mevcut değil“ bildiren veya birkaç kez başarısız olan filmleri ve kanalları gizler. Aksi halde bir uyarı işareti taşırlar.¦Sakriva filmove i kanale koji su pri puštanju javili „više ne postoji“ ili više puta nisu uspjeli. Inače nose znak upozorenja.¦Skriva filmove i kanale koji su pri reprodukciji javili „više ne postoji“ ili više puta nisu uspjeli. Inače nose znak upozorenja.¦Sakriva filmove i kanale koji su pri puštanju javili „više ne postoji“ ili više puta nisu uspeli. Inače nose znak upozorenja.¦Oculta películas y canales que dieron «ya no existe» o fallaron varias veces. Si no, llevan una señal de aviso.¦Masque les films et chaînes qui ont signalé « n'existe plus » ou ont échoué plusieurs fois. Sinon ils portent un symbole d'avertissement.¦Nasconde film e canali che hanno segnalato «non più disponibile» o sono falliti più volte. Altrimenti hanno un simbolo di avviso.\n")
// Short label; the fifth column again uses "popis" for list.
append("Liste leeren¦Clear list¦Listeyi temizle¦Isprazni listu¦Isprazni popis¦Isprazni listu¦Vaciar lista¦Vider la liste¦Svuota elenco\n")
// The long explanation stays on one line. The en dash in each field is part of the sentence, not a
// separator, since only ¦ splits fields.
append("Die App prüft nicht von sich aus Tausende Links – das würde dein Anbieter als Missbrauch werten. Sie merkt sich nur, was beim Abspielen schiefging. Ohne Internet, bei Zugangs- oder Serverproblemen wird nichts gemerkt. Spielt ein Titel wieder, ist er sofort freigegeben.¦The app doesn't check thousands of links on its own – your provider would treat that as abuse. It only remembers what went wrong during playback. Nothing is recorded without internet or with login or server problems. As soon as a title plays again, it is cleared.¦Uygulama binlerce bağlantıyı kendiliğinden kontrol etmez – sağlayıcın bunu kötüye kullanım sayar. Yalnızca oynatırken neyin ters gittiğini hatırlar. İnternet yokken, giriş veya sunucu sorunlarında hiçbir şey kaydedilmez. Bir içerik tekrar oynarsa hemen serbest kalır.¦Aplikacija sama ne provjerava hiljade linkova – provajder bi to smatrao zloupotrebom. Pamti samo šta nije uspjelo pri puštanju. Bez interneta te kod problema s pristupom ili serverom ništa se ne pamti. Čim naslov ponovo radi, odmah je oslobođen.¦Aplikacija sama ne provjerava tisuće poveznica – pružatelj bi to smatrao zlouporabom. Pamti samo što nije uspjelo pri reprodukciji. Bez interneta te kod problema s pristupom ili poslužiteljem ništa se ne pamti. Čim naslov ponovno radi, odmah je oslobođen.¦Aplikacija sama ne proverava hiljade linkova – provajder bi to smatrao zloupotrebom. Pamti samo šta nije uspelo pri puštanju. Bez interneta i kod problema sa pristupom ili serverom ništa se ne pamti. Čim naslov ponovo radi, odmah je oslobođen.¦La app no comprueba miles de enlaces por su cuenta: tu proveedor lo vería como abuso. Solo recuerda lo que falló al reproducir. Sin internet o con problemas de acceso o del servidor no se anota nada. En cuanto un título vuelve a funcionar, se libera.¦L'app ne vérifie pas d'elle-même des milliers de liens – ton fournisseur y verrait un abus. Elle retient seulement ce qui a échoué à la lecture. Sans internet ou en cas de problème d'accès ou de serveur, rien n'est noté. Dès qu'un titre remarche, il est libéré.¦L'app non controlla da sola migliaia di link: il provider lo considererebbe un abuso. Ricorda solo ciò che è andato storto in riproduzione. Senza internet o con problemi di accesso o del server non viene annotato nulla. Appena un titolo funziona di nuovo, viene liberato.\n")
// Plain label with no slot.
append("Bildspur¦Video track¦Görüntü izi¦Video zapis¦Video zapis¦Video zapis¦Pista de vídeo¦Piste vidéo¦Traccia video\n")
// {#0} is the count of sources. With 2 the English field reads "2 sources" and the Spanish "2
// fuentes".
append("{#0} Quellen¦{#0} sources¦{#0} kaynak¦{#0} izvora¦{#0} izvora¦{#0} izvora¦{#0} fuentes¦{#0} sources¦{#0} sorgenti\n")
// Single-word status label; the fields vary in grammatical form (Neispravno, Roto, En panne).
append("Gestört¦Broken¦Bozuk¦Neispravno¦Neispravno¦Neispravno¦Roto¦En panne¦Guasto\n")
// Two text slots. With {0} = "Stuttering" and {1} = "HD" the English reads "Stuttering – switching
// to HD". The Spanish field swaps the dash for a colon, which changes only the punctuation around
// the slots.
append("{0} – wechsle auf {1}¦{0} – switching to {1}¦{0} – geçiliyor: {1}¦{0} – prelazim na {1}¦{0} – prelazim na {1}¦{0} – prelazim na {1}¦{0}: cambiando a {1}¦{0} – passage à {1}¦{0} – passo a {1}\n")
// Short status label with no slots.
append("Quelle gestört¦Source broken¦Kaynak bozuk¦Izvor ne radi¦Izvor ne radi¦Izvor ne radi¦Fuente con fallos¦Source en panne¦Sorgente guasta\n")
// Single-word status; the fifth column uses a different verb form (Zastajkuje).
append("Ruckelt¦Stuttering¦Takılıyor¦Zastaje¦Zastajkuje¦Zastaje¦Se corta¦Saccades¦Scatta\n")
// Plain label; each column words "can't be played" differently.
append("Format nicht abspielbar¦Format can't be played¦Biçim oynatılamıyor¦Format se ne može pustiti¦Format se ne može reproducirati¦Format ne može da se pusti¦Formato no reproducible¦Format illisible¦Formato non riproducibile\n")
// Lowercase start in every column, so it reads naturally when placed mid-sentence.
append("andere Quelle¦another source¦başka kaynak¦drugi izvor¦drugi izvor¦drugi izvor¦otra fuente¦une autre source¦un'altra sorgente\n")
// Two text slots in the same order in every column. With {0} = "4K" and {1} = "HD" the English
// reads "4K doesn't suit this device – playing HD".
append("{0} passt nicht zu diesem Gerät – spiele {1}¦{0} doesn't suit this device – playing {1}¦{0} bu cihaza uygun değil – {1} oynatılıyor¦{0} ne odgovara ovom uređaju – puštam {1}¦{0} ne odgovara ovom uređaju – reproduciram {1}¦{0} ne odgovara ovom uređaju – puštam {1}¦{0} no va bien en este dispositivo: reproduciendo {1}¦{0} ne convient pas à cet appareil – lecture en {1}¦{0} non è adatto a questo dispositivo – riproduco {1}\n")
// Plain label; the noun gender differs between columns four and five (Ovaj kvalitet against Ova
// kvaliteta).
append("Diese Qualität¦This quality¦Bu kalite¦Ovaj kvalitet¦Ova kvaliteta¦Ovaj kvalitet¦Esta calidad¦Cette qualité¦Questa qualità\n")
// A full message with no slot; it does not name the source that will be used.
append("Quelle gestört – spiele eine andere¦Source broken – playing another one¦Kaynak bozuk – başka biri oynatılıyor¦Izvor ne radi – puštam drugi¦Izvor ne radi – reproduciram drugi¦Izvor ne radi – puštam drugi¦Fuente con fallos: reproduciendo otra¦Source en panne – lecture d'une autre¦Sorgente guasta – ne riproduco un'altra\n")
// Lowercase in every column; it is a phrase fragment rather than a sentence.
append("bei Störung wird automatisch gewechselt¦switches automatically on problems¦sorunda otomatik değişir¦kod smetnji se automatski mijenja¦kod smetnji se automatski mijenja¦kod smetnji se automatski menja¦cambia sola si falla¦change automatiquement en cas de problème¦cambia da solo in caso di problemi\n")
// A full sentence; the row below is the same first sentence without the second clause, and both
// are separate entries.
append("Diese Quelle war zuletzt nicht erreichbar – es wird eine andere genommen.¦This source was unreachable last time – another one will be used.¦Bu kaynağa son kez ulaşılamadı – başka biri kullanılacak.¦Ovaj izvor zadnji put nije bio dostupan – koristit će se drugi.¦Ovaj izvor zadnji put nije bio dostupan – koristit će se drugi.¦Ovaj izvor poslednji put nije bio dostupan – koristiće se drugi.¦Esta fuente no respondió la última vez: se usará otra.¦Cette source était injoignable la dernière fois – une autre sera utilisée.¦Questa sorgente l'ultima volta non era raggiungibile – ne verrà usata un'altra.\n")
// The shorter variant of the row above; it ends with its own period.
append("Diese Quelle war zuletzt nicht erreichbar.¦This source was unreachable last time.¦Bu kaynağa son kez ulaşılamadı.¦Ovaj izvor zadnji put nije bio dostupan.¦Ovaj izvor zadnji put nije bio dostupan.¦Ovaj izvor poslednji put nije bio dostupan.¦Esta fuente no respondió la última vez.¦Cette source était injoignable la dernière fois.¦Questa sorgente l'ultima volta non era raggiungibile.\n")
// Commas inside a field are plain text. Only ¦ separates fields, so a field may contain any
// punctuation except ¦ and the newline.
append("Spulen, Intro, Qualität, defekte Links¦Seeking, intro, quality, broken links¦Sarma, intro, kalite, bozuk bağlantılar¦Premotavanje, uvod, kvalitet, neispravni linkovi¦Premotavanje, uvod, kvaliteta, neispravne poveznice¦Premotavanje, uvod, kvalitet, neispravni linkovi¦Avance, intro, calidad, enlaces rotos¦Avance, intro, qualité, liens cassés¦Avanzamento, intro, qualità, link guasti\n")
// A comma list like the row above; "CC" stays untranslated.
append("Sprachen, CC, Untertitel-Stil¦Languages, CC, subtitle style¦Diller, CC, altyazı stili¦Jezici, CC, stil titlova¦Jezici, CC, stil titlova¦Jezici, CC, stil titlova¦Idiomas, CC, estilo de subtítulos¦Langues, CC, style des sous-titres¦Lingue, CC, stile sottotitoli\n")
// This row and the next differ only by the trailing ellipsis, so they are two distinct entries.
append("Neue Senderliste¦New channel list¦Yeni kanal listesi¦Nova lista kanala¦Novi popis kanala¦Nova lista kanala¦Nueva lista de canales¦Nouvelle liste de chaînes¦Nuova lista canali\n")
// The ellipsis is the single character … preceded by a space, kept in all nine fields.
append("Neue Senderliste …¦New channel list …¦Yeni kanal listesi …¦Nova lista kanala …¦Novi popis kanala …¦Nova lista kanala …¦Nueva lista de canales …¦Nouvelle liste de chaînes …¦Nuova lista canali …\n")
// {#0} numbers a list. With 2 the English reads "Channel list 2" and the Turkish "Kanal listesi
// 2".
append("Senderliste {#0}¦Channel list {#0}¦Kanal listesi {#0}¦Lista kanala {#0}¦Popis kanala {#0}¦Lista kanala {#0}¦Lista de canales {#0}¦Liste de chaînes {#0}¦Lista canali {#0}\n")
// Plain label; the fifth column again uses "popis" and "Izbriši" where the others use "listu" and
// "Obriši".
append("Liste löschen¦Delete list¦Listeyi sil¦Obriši listu¦Izbriši popis¦Obriši listu¦Eliminar lista¦Supprimer la liste¦Elimina lista\n")
// Plain label, same column pattern as the row above.
append("Liste umbenennen¦Rename list¦Listeyi yeniden adlandır¦Preimenuj listu¦Preimenuj popis¦Preimenuj listu¦Renombrar lista¦Renommer la liste¦Rinomina lista\n")
// Single-word label; the South Slavic fields are identical.
append("Name¦Name¦Ad¦Naziv¦Naziv¦Naziv¦Nombre¦Nom¦Nome\n")
// Single-word label; the fifth column differs (Spremi).
append("Speichern¦Save¦Kaydet¦Sačuvaj¦Spremi¦Sačuvaj¦Guardar¦Enregistrer¦Salva\n")
// Plain label; the sixth column uses "omiljene" where the fourth and fifth use "favorite".
append("Zu Favoriten¦Add to favorites¦Favorilere ekle¦Dodaj u favorite¦Dodaj u favorite¦Dodaj u omiljene¦Añadir a favoritos¦Ajouter aux favoris¦Aggiungi ai preferiti\n")
// Counterpart of the row above, with the same column pattern.
append("Aus Favoriten entfernen¦Remove from favorites¦Favorilerden kaldır¦Ukloni iz favorita¦Ukloni iz favorita¦Ukloni iz omiljenih¦Quitar de favoritos¦Retirer des favoris¦Rimuovi dai preferiti\n")
// Plain label; the three South Slavic fields use three different verb forms.
append("Nach oben¦Move up¦Yukarı taşı¦Pomjeri gore¦Pomakni gore¦Pomeri gore¦Subir¦Monter¦Sposta su\n")
// Counterpart of the row above.
append("Nach unten¦Move down¦Aşağı taşı¦Pomjeri dolje¦Pomakni dolje¦Pomeri dole¦Bajar¦Descendre¦Sposta giù\n")
// {0} sits inside each column's quote marks, so the inserted text always appears quoted. With {0}
// = "Sport" the English reads Remove from “Sport”.
append("Aus „{0}“ entfernen¦Remove from “{0}”¦„{0}“ listesinden kaldır¦Ukloni iz „{0}“¦Ukloni iz „{0}“¦Ukloni iz „{0}“¦Quitar de «{0}»¦Retirer de « {0} »¦Rimuovi da «{0}»\n")
// Same quoted slot as the row above; French puts a space inside the guillemets around {0}.
append("In „{0}“ – entfernen¦In “{0}” – remove¦„{0}“ içinde – kaldır¦U „{0}“ – ukloni¦U „{0}“ – ukloni¦U „{0}“ – ukloni¦En «{0}»: quitar¦Dans « {0} » – retirer¦In «{0}» – rimuovi\n")
// Same quoted slot. With {0} = "Sport" the Turkish reads „Sport“ listesine ekle, with the slot
// first.
append("Zu „{0}“¦Add to “{0}”¦„{0}“ listesine ekle¦Dodaj u „{0}“¦Dodaj u „{0}“¦Dodaj u „{0}“¦Añadir a «{0}»¦Ajouter à « {0} »¦Aggiungi a «{0}»\n")
// Plain label with no slot.
append("Erinnern¦Remind me¦Hatırlat¦Podsjeti me¦Podsjeti me¦Podseti me¦Recordarme¦Me rappeler¦Ricordami\n")
// Plain label; column five uses "Izbriši".
append("Erinnerung löschen¦Delete reminder¦Hatırlatmayı sil¦Obriši podsjetnik¦Izbriši podsjetnik¦Obriši podsetnik¦Eliminar recordatorio¦Supprimer le rappel¦Elimina promemoria\n")
// Plain label.
append("Sender jetzt ansehen¦Watch channel now¦Kanalı şimdi izle¦Gledaj kanal sada¦Gledaj kanal sada¦Gledaj kanal sada¦Ver el canal ahora¦Regarder la chaîne maintenant¦Guarda il canale ora\n")
// {#0} is a number of minutes. With 10 the English reads "Reminder set – 10 min before" and the
// Turkish "Hatırlatma ayarlandı – 10 dk önce".
append("Erinnerung gesetzt – {#0} Min vorher¦Reminder set – {#0} min before¦Hatırlatma ayarlandı – {#0} dk önce¦Podsjetnik postavljen – {#0} min ranije¦Podsjetnik postavljen – {#0} min ranije¦Podsetnik postavljen – {#0} min ranije¦Recordatorio creado: {#0} min antes¦Rappel créé – {#0} min avant¦Promemoria impostato – {#0} min prima\n")
// Confirmation text with no slot.
append("Erinnerung gelöscht¦Reminder deleted¦Hatırlatma silindi¦Podsjetnik obrisan¦Podsjetnik izbrisan¦Podsetnik obrisan¦Recordatorio eliminado¦Rappel supprimé¦Promemoria eliminato\n")
// The singular noun; the plural is the next row.
append("Erinnerung¦Reminder¦Hatırlatma¦Podsjetnik¦Podsjetnik¦Podsetnik¦Recordatorio¦Rappel¦Promemoria\n")
// The Italian field equals the Italian field of the singular row above. The two rows differ only
// in the other columns.
append("Erinnerungen¦Reminders¦Hatırlatmalar¦Podsjetnici¦Podsjetnici¦Podsetnici¦Recordatorios¦Rappels¦Promemoria\n")
// Lowercase with slashes and a colon, all plain text.
append("ansehen / später: erinnern¦watch / later: remind¦izle / sonra: hatırlat¦gledaj / kasnije: podsjeti¦gledaj / kasnije: podsjeti¦gledaj / kasnije: podseti¦ver / más tarde: recordar¦regarder / plus tard : rappel¦guarda / dopo: ricorda\n")
// Plain label.
append("Läuft jetzt¦On now¦Şimdi yayında¦Sada na programu¦Sada na programu¦Sada na programu¦En emisión¦En cours¦In onda ora\n")
// {#0} minutes ahead. With 5 the English reads "In 5 min", while the Turkish puts the count first:
// "5 dk sonra".
append("In {#0} Min¦In {#0} min¦{#0} dk sonra¦Za {#0} min¦Za {#0} min¦Za {#0} min¦En {#0} min¦Dans {#0} min¦Tra {#0} min\n")
// Plain hint with no slot.
append("Antippen öffnet den Sender¦Tap to open the channel¦Kanalı açmak için dokun¦Dodirni za otvaranje kanala¦Dodirni za otvaranje kanala¦Dodirni za otvaranje kanala¦Toca para abrir el canal¦Touche pour ouvrir la chaîne¦Tocca per aprire il canale\n")
// Single-word label; the South Slavic fields are identical.
append("Umschalten¦Switch¦Geç¦Prebaci¦Prebaci¦Prebaci¦Cambiar¦Changer¦Cambia\n")
// Single-word label.
append("Schließen¦Close¦Kapat¦Zatvori¦Zatvori¦Zatvori¦Cerrar¦Fermer¦Chiudi\n")
// Plain heading; the sixth column uses "Sopstvene".
append("Eigene Senderlisten¦Own channel lists¦Kendi kanal listelerin¦Vlastite liste kanala¦Vlastiti popisi kanala¦Sopstvene liste kanala¦Listas de canales propias¦Listes de chaînes perso¦Liste canali personali\n")
// A full sentence ending in a period.
append("Noch keine eigenen Listen.¦No own lists yet.¦Henüz kendi listen yok.¦Još nema vlastitih lista.¦Još nema vlastitih popisa.¦Još nema sopstvenih lista.¦Aún no hay listas propias.¦Pas encore de listes perso.¦Ancora nessuna lista personale.\n")
// Plain label with no slot.
append("Zum Beginn¦At the start¦Başlangıçta¦Na početku¦Na početku¦Na početku¦Al empezar¦Au début¦All'inizio\n")
// {#0} minutes before. With 15 the French reads "15 min avant".
append("{#0} Min vorher¦{#0} min before¦{#0} dk önce¦{#0} min ranije¦{#0} min ranije¦{#0} min ranije¦{#0} min antes¦{#0} min avant¦{#0} min prima\n")
// A full sentence; the shorter heading form appears later as its own row.
append("Keine Erinnerungen gesetzt.¦No reminders set.¦Ayarlanmış hatırlatma yok.¦Nema postavljenih podsjetnika.¦Nema postavljenih podsjetnika.¦Nema postavljenih podsetnika.¦No hay recordatorios.¦Aucun rappel.¦Nessun promemoria.\n")
// The ">" between words is plain text marking a menu step, not markup. Each column quotes the menu
// labels in its own style.
append("Im TV-Guide auf einer späteren Sendung OK drücken > „Erinnern“. Ist die App offen, erscheint eine Karte mit „Umschalten“ (auch während du etwas anderes schaust). Ist sie geschlossen, kommt eine Benachrichtigung – antippen öffnet den Sender. Das Gerät muss dafür eingeschaltet sein (Standby reicht meist); manche Geräte zeigen Benachrichtigungen nur in ihrer Mitteilungsliste.¦In the TV guide press OK on a later programme > “Remind me”. If the app is open, a card with “Switch” appears (even while you watch something else). If it's closed, you get a notification – tapping it opens the channel. The device must be on (standby is usually enough); some devices only show notifications in their notification list.¦TV rehberinde sonraki bir yayında OK'a bas > „Hatırlat“. Uygulama açıksa „Geç“ düğmeli bir kart görünür (başka bir şey izlerken bile). Kapalıysa bir bildirim gelir – dokununca kanal açılır. Cihaz açık olmalı (bekleme modu genelde yeterli); bazı cihazlar bildirimleri yalnızca bildirim listesinde gösterir.¦U TV vodiču pritisni OK na kasnijoj emisiji > „Podsjeti me“. Ako je aplikacija otvorena, pojavi se kartica s „Prebaci“ (i dok gledaš nešto drugo). Ako je zatvorena, stiže obavijest – dodir otvara kanal. Uređaj mora biti uključen (stanje pripravnosti obično je dovoljno); neki uređaji obavijesti prikazuju samo na svojoj listi obavijesti.¦U TV vodiču pritisni OK na kasnijoj emisiji > „Podsjeti me“. Ako je aplikacija otvorena, pojavi se kartica s „Prebaci“ (i dok gledaš nešto drugo). Ako je zatvorena, stiže obavijest – dodir otvara kanal. Uređaj mora biti uključen (stanje pripravnosti obično je dovoljno); neki uređaji obavijesti prikazuju samo na svom popisu obavijesti.¦U TV vodiču pritisni OK na kasnijoj emisiji > „Podseti me“. Ako je aplikacija otvorena, pojavi se kartica sa „Prebaci“ (i dok gledaš nešto drugo). Ako je zatvorena, stiže obaveštenje – dodir otvara kanal. Uređaj mora biti uključen (stanje pripravnosti je obično dovoljno); neki uređaji obaveštenja prikazuju samo na svojoj listi obaveštenja.¦En la guía de TV pulsa OK en un programa posterior > «Recordarme». Si la app está abierta, aparece una tarjeta con «Cambiar» (aunque estés viendo otra cosa). Si está cerrada, llega una notificación: al tocarla se abre el canal. El dispositivo debe estar encendido (en reposo suele bastar); algunos solo muestran notificaciones en su lista de avisos.¦Dans le guide TV, appuie sur OK sur une émission à venir > « Me rappeler ». Si l'app est ouverte, une carte avec « Changer » s'affiche (même pendant que tu regardes autre chose). Si elle est fermée, une notification arrive – la toucher ouvre la chaîne. L'appareil doit être allumé (la veille suffit en général) ; certains appareils n'affichent les notifications que dans leur liste.¦Nella guida TV premi OK su un programma successivo > «Ricordami». Se l'app è aperta compare una scheda con «Cambia» (anche mentre guardi altro). Se è chiusa arriva una notifica: toccandola si apre il canale. Il dispositivo deve essere acceso (di solito basta lo standby); alcuni mostrano le notifiche solo nel loro elenco.\n")
// A comma list of section names, plain text.
append("TV-Programm, Senderlisten, Erinnerungen¦TV guide, channel lists, reminders¦TV rehberi, kanal listeleri, hatırlatmalar¦TV vodič, liste kanala, podsjetnici¦TV vodič, popisi kanala, podsjetnici¦TV vodič, liste kanala, podsetnici¦Guía de TV, listas de canales, recordatorios¦Guide TV, listes de chaînes, rappels¦Guida TV, liste canali, promemoria\n")
// Ends with a space and the single-character ellipsis in every column.
append("Film, Serie oder Sender sagen …¦Say a movie, series or channel …¦Film, dizi veya kanal söyle …¦Reci film, seriju ili kanal …¦Reci film, seriju ili kanal …¦Reci film, seriju ili kanal …¦Di una película, serie o canal …¦Dis un film, une série ou une chaîne …¦Di' un film, una serie o un canale …\n")
// Single-word label.
append("Sprechen¦Speak¦Konuş¦Govori¦Govori¦Govori¦Hablar¦Parler¦Parla\n")
// Plain label; the fifth column uses "mobitelom".
append("Mit dem Handy suchen¦Search with your phone¦Telefonla ara¦Traži telefonom¦Traži mobitelom¦Traži telefonom¦Buscar con el móvil¦Chercher avec le téléphone¦Cerca con il telefono\n")
// Ends with a colon in every column; French puts a space before the colon.
append("Öffne auf dem Handy (gleiches WLAN):¦Open on your phone (same Wi-Fi):¦Telefonda aç (aynı Wi-Fi):¦Otvori na telefonu (ista WLAN mreža):¦Otvori na mobitelu (ista WLAN mreža):¦Otvori na telefonu (ista WLAN mreža):¦Abre en el móvil (misma Wi-Fi):¦Ouvre sur le téléphone (même Wi-Fi) :¦Apri sul telefono (stessa Wi-Fi):\n")
// {#0} is a numeric code. With 1234 the English reads "Code: 1234" and the French "Code : 1234",
// with a space before the colon.
append("Code: {#0}¦Code: {#0}¦Kod: {#0}¦Kod: {#0}¦Kod: {#0}¦Kod: {#0}¦Código: {#0}¦Code : {#0}¦Codice: {#0}\n")
// A two-sentence instruction with no slot.
append("Dann tippen oder auf das Mikrofon der Handy-Tastatur tippen und sprechen. Der Begriff erscheint sofort hier.¦Then type, or tap the microphone on your phone keyboard and speak. The term appears here right away.¦Sonra yaz veya telefon klavyesindeki mikrofona dokunup konuş. Terim hemen burada görünür.¦Zatim upiši ili dodirni mikrofon na tastaturi telefona i govori. Pojam se odmah pojavi ovdje.¦Zatim upiši ili dodirni mikrofon na tipkovnici mobitela i govori. Pojam se odmah pojavi ovdje.¦Zatim upiši ili dodirni mikrofon na tastaturi telefona i govori. Pojam se odmah pojavi ovde.¦Luego escribe o toca el micrófono del teclado del móvil y habla. El término aparece aquí al instante.¦Ensuite tape, ou touche le micro du clavier du téléphone et parle. Le terme apparaît ici aussitôt.¦Poi scrivi oppure tocca il microfono della tastiera del telefono e parla. Il termine compare subito qui.\n")
// Single-word label.
append("Gesucht¦Searched¦Arandı¦Traženo¦Traženo¦Traženo¦Buscado¦Recherché¦Cercato\n")
// A comma list without a final period.
append("Film, Serie oder Sender¦Movie, series or channel¦Film, dizi veya kanal¦Film, serija ili kanal¦Film, serija ili kanal¦Film, serija ili kanal¦Película, serie o canal¦Film, série ou chaîne¦Film, serie o canale\n")
// A tip sentence; "Tipp:" and its equivalents are part of the field text.
append("Tipp: Tippe auf das Mikrofon deiner Handy-Tastatur und sprich den Titel.¦Tip: tap the microphone on your phone keyboard and say the title.¦İpucu: telefon klavyendeki mikrofona dokun ve adı söyle.¦Savjet: dodirni mikrofon na tastaturi telefona i izgovori naslov.¦Savjet: dodirni mikrofon na tipkovnici mobitela i izgovori naslov.¦Savet: dodirni mikrofon na tastaturi telefona i izgovori naslov.¦Consejo: toca el micrófono del teclado del móvil y di el título.¦Astuce : touche le micro du clavier de ton téléphone et dis le titre.¦Suggerimento: tocca il microfono della tastiera del telefono e di' il titolo.\n")
// The en dash inside is sentence punctuation, not a separator.
append("Läuft gerade ein Film oder Sender, wartet die Aktualisierung, bis du fertig bist – so ruckelt nichts.¦If a movie or channel is playing, the update waits until you're done – so nothing stutters.¦Bir film veya kanal oynuyorsa güncelleme sen bitirene kadar bekler – böylece hiçbir şey takılmaz.¦Ako upravo ide film ili kanal, ažuriranje čeka dok ne završiš – tako ništa ne zastaje.¦Ako upravo ide film ili kanal, ažuriranje čeka dok ne završiš – tako ništa ne zastajkuje.¦Ako upravo ide film ili kanal, ažuriranje čeka dok ne završiš – tako ništa ne zastaje.¦Si se está reproduciendo una película o canal, la actualización espera a que termines, así nada se corta.¦Si un film ou une chaîne est en cours, la mise à jour attend que tu aies fini – rien ne saccade.¦Se è in riproduzione un film o un canale, l'aggiornamento aspetta che tu abbia finito: così nulla scatta.\n")
// Single-word label.
append("Abdunkeln¦Dim¦Soluklaştır¦Zatamni¦Zatamni¦Zatamni¦Atenuar¦Assombrir¦Attenua\n")
// Single-word label.
append("Ausblenden¦Hide¦Gizle¦Sakrij¦Sakrij¦Sakrij¦Ocultar¦Masquer¦Nascondi\n")
// Single-word label; French uses the plural Archives.
append("Archiv¦Archive¦Arşiv¦Arhiva¦Arhiva¦Arhiva¦Archivo¦Archives¦Archivio\n")
// "(Catchup)" is kept in parentheses; French writes "replay" instead.
append("Archiv (Catchup)¦Archive (catch-up)¦Arşiv (catch-up)¦Arhiva (catch-up)¦Arhiva (catch-up)¦Arhiva (catch-up)¦Archivo (catch-up)¦Archives (replay)¦Archivio (catch-up)\n")
// Text after the colon is part of the same field.
append("Archiv: verpasste Sendungen¦Archive: missed programs¦Arşiv: kaçırılan programlar¦Arhiva: propuštene emisije¦Arhiva: propuštene emisije¦Arhiva: propuštene emisije¦Archivo: programas perdidos¦Archives : programmes manqués¦Archivio: programmi persi\n")
// Upper case in every column. The dotted İ in the Turkish field (ARŞİVDE) is a separate character.
append("IM ARCHIV¦IN ARCHIVE¦ARŞİVDE¦U ARHIVI¦U ARHIVI¦U ARHIVI¦EN ARCHIVO¦EN REPLAY¦IN ARCHIVIO\n")
// A full sentence; a longer row further down starts with the same sentence.
append("Deine Playlist meldet keine Sender mit Archiv.¦Your playlist reports no channels with an archive.¦Oynatma listen arşivli kanal bildirmiyor.¦Tvoja lista ne navodi kanale s arhivom.¦Tvoj popis ne navodi kanale s arhivom.¦Tvoja lista ne navodi kanale sa arhivom.¦Tu lista no indica canales con archivo.¦Ta playlist n'indique aucune chaîne avec replay.¦La tua playlist non indica canali con archivio.\n")
// {#0} is a channel count. With 12 the Turkish reads "Arşivli 12 kanal", with the count after the
// adjective.
append("{#0} Sender mit Archiv¦{#0} channels with archive¦Arşivli {#0} kanal¦{#0} kanala s arhivom¦{#0} kanala s arhivom¦{#0} kanala sa arhivom¦{#0} canales con archivo¦{#0} chaînes avec replay¦{#0} canali con archivio\n")
// The plural form with a {#0} slot. The singular is the next row, with the digit 1 written out;
// choosing between them is not done inside this text.
append("{#0} Tage¦{#0} days¦{#0} gün¦{#0} dana¦{#0} dana¦{#0} dana¦{#0} días¦{#0} jours¦{#0} giorni\n")
// The digit 1 is literal here, not a slot.
append("1 Tag¦1 day¦1 gün¦1 dan¦1 dan¦1 dan¦1 día¦1 jour¦1 giorno\n")
// Two spaces before the second sentence are kept literally in all nine fields.
append("Diese Sendung ist im Archiv des Anbieters nicht abrufbar.  Zurück = Live-Sender.¦This program can't be played from the provider's archive.  Back = live channel.¦Bu program sağlayıcının arşivinden açılamıyor.  Geri = canlı kanal.¦Ova emisija nije dostupna u arhivi provajdera.  Nazad = kanal uživo.¦Ova emisija nije dostupna u arhivi pružatelja.  Natrag = kanal uživo.¦Ova emisija nije dostupna u arhivi provajdera.  Nazad = kanal uživo.¦Este programa no está disponible en el archivo del proveedor.  Atrás = canal en directo.¦Ce programme n'est pas disponible dans le replay du fournisseur.  Retour = chaîne en direct.¦Questo programma non è disponibile nell'archivio del provider.  Indietro = canale in diretta.\n")
// Plain label.
append("Kein Programm bekannt¦No program info¦Program bilgisi yok¦Nema podataka o programu¦Nema podataka o programu¦Nema podataka o programu¦Sin información de programa¦Aucun programme connu¦Nessun programma noto\n")
// A full sentence with no slot.
append("Keine vergangenen Sendungen im Programm.¦No past programs in the guide.¦Rehberde geçmiş program yok.¦Nema prošlih emisija u programu.¦Nema prošlih emisija u programu.¦Nema prošlih emisija u programu.¦No hay programas pasados en la guía.¦Aucun programme passé dans le guide.¦Nessun programma passato nella guida.\n")
// Plain label.
append("Nicht im Archiv verfügbar¦Not available in the archive¦Arşivde yok¦Nije dostupno u arhivi¦Nije dostupno u arhivi¦Nije dostupno u arhivi¦No disponible en el archivo¦Pas disponible en replay¦Non disponibile in archivio\n")
// This row and the next share the prefix. This one ends with a fixed "live" word, while the next
// ends with a {0} slot.
append("Nächste Sendung: Live¦Next program: live¦Sonraki program: canlı¦Sljedeća emisija: uživo¦Sljedeća emisija: uživo¦Sledeća emisija: uživo¦Siguiente programa: en directo¦Programme suivant : direct¦Programma successivo: diretta\n")
// With {0} = "News" the English reads "Next program: News", and the French puts a space before the
// colon.
append("Nächste Sendung: {0}¦Next program: {0}¦Sonraki program: {0}¦Sljedeća emisija: {0}¦Sljedeća emisija: {0}¦Sledeća emisija: {0}¦Siguiente programa: {0}¦Programme suivant : {0}¦Programma successivo: {0}\n")
// This row and the next mirror the pair above for the previous program.
append("Vorherige Sendung¦Previous program¦Önceki program¦Prethodna emisija¦Prethodna emisija¦Prethodna emisija¦Programa anterior¦Programme précédent¦Programma precedente\n")
// With {0} = "News" the Spanish reads "Programa anterior: News".
append("Vorherige Sendung: {0}¦Previous program: {0}¦Önceki program: {0}¦Prethodna emisija: {0}¦Prethodna emisija: {0}¦Prethodna emisija: {0}¦Programa anterior: {0}¦Programme précédent : {0}¦Programma precedente: {0}\n")
// Plain label; the Turkish field adds "başla", so the label includes a verb.
append("Von Anfang an¦From the beginning¦Baştan başla¦Od početka¦Od početka¦Od početka¦Desde el principio¦Depuis le début¦Dall'inizio\n")
// Slashes are plain text; French writes "replay" for archive here too.
append("ansehen / Archiv / erinnern¦watch / archive / remind¦izle / arşiv / hatırlat¦gledaj / arhiva / podsjeti¦gledaj / arhiva / podsjeti¦gledaj / arhiva / podseti¦ver / archivo / recordar¦regarder / replay / rappel¦guarda / archivio / promemoria\n")
// The English field writes its quotes as \" escapes. Kotlin turns each into a plain double quote,
// so the built text contains "From the beginning" with no backslash. The other columns use
// typographic quotes and need no escape.
append("Sender mit Archiv tragen das Archiv-Symbol. Im TV-Guide lassen sich vergangene Sendungen dieser Sender mit OK abspielen (Spulen-Tasten = einen Tag zurück/vor). Im Player: „Von Anfang an“ startet die laufende Sendung neu, „Archiv“ listet die verpassten Sendungen. Am Ende einer Sendung geht es mit der nächsten weiter, Zurück führt zum Live-Bild. Welche Sender ein Archiv haben und wie viele Tage es reicht, bestimmt dein Anbieter.¦Channels with an archive show the archive icon. In the TV guide you can play past programs of these channels with OK (rewind/fast-forward keys = one day back/ahead). In the player, \"From the beginning\" restarts the current program and \"Archive\" lists the programs you missed. When a program ends, the next one starts; Back returns to the live picture. Your provider decides which channels have an archive and how many days it covers.¦Arşivi olan kanallarda arşiv simgesi görünür. TV rehberinde bu kanalların geçmiş programlarını OK ile oynatabilirsin (geri/ileri sarma tuşları = bir gün geri/ileri). Oynatıcıda „Baştan başla“ mevcut programı yeniden başlatır, „Arşiv“ kaçırılan programları listeler. Bir program bittiğinde sıradaki başlar, Geri canlı yayına döner. Hangi kanalların arşivi olduğunu ve kaç gün geriye gittiğini sağlayıcın belirler.¦Kanali s arhivom imaju simbol arhive. U TV vodiču prošle emisije tih kanala pokrećeš s OK (tipke za premotavanje = dan nazad/naprijed). U plejeru „Od početka“ ponovo pokreće tekuću emisiju, a „Arhiva“ prikazuje propuštene emisije. Na kraju emisije nastavlja se sljedeća, Nazad vodi na sliku uživo. Koji kanali imaju arhivu i koliko dana unazad, određuje tvoj provajder.¦Kanali s arhivom imaju simbol arhive. U TV vodiču prošle emisije tih kanala pokrećeš s OK (tipke za premotavanje = dan natrag/naprijed). U playeru „Od početka“ ponovno pokreće tekuću emisiju, a „Arhiva“ prikazuje propuštene emisije. Na kraju emisije nastavlja se sljedeća, Natrag vodi na sliku uživo. Koji kanali imaju arhivu i koliko dana unatrag, određuje tvoj pružatelj.¦Kanali sa arhivom imaju simbol arhive. U TV vodiču prošle emisije tih kanala pokrećeš sa OK (tasteri za premotavanje = dan nazad/napred). U plejeru „Od početka“ ponovo pokreće tekuću emisiju, a „Arhiva“ prikazuje propuštene emisije. Na kraju emisije nastavlja se sledeća, Nazad vodi na sliku uživo. Koji kanali imaju arhivu i koliko dana unazad, određuje tvoj provajder.¦Los canales con archivo muestran el icono de archivo. En la guía de TV puedes reproducir con OK los programas pasados de esos canales (teclas de rebobinar/avanzar = un día atrás/adelante). En el reproductor, «Desde el principio» reinicia el programa actual y «Archivo» lista los programas perdidos. Al terminar un programa empieza el siguiente; Atrás vuelve al directo. Tu proveedor decide qué canales tienen archivo y cuántos días abarca.¦Les chaînes avec replay portent le symbole replay. Dans le guide TV, tu peux lire avec OK les programmes passés de ces chaînes (touches retour/avance rapide = un jour avant/après). Dans le lecteur, « Depuis le début » relance le programme en cours et « Archives » liste les programmes manqués. À la fin d'un programme, le suivant démarre ; Retour ramène au direct. Ton fournisseur décide quelles chaînes ont un replay et sur combien de jours.¦I canali con archivio mostrano il simbolo dell'archivio. Nella guida TV puoi riprodurre con OK i programmi passati di questi canali (tasti riavvolgi/avanti = un giorno indietro/avanti). Nel player, «Dall'inizio» riavvia il programma in corso e «Archivio» elenca i programmi persi. Alla fine di un programma parte il successivo; Indietro torna alla diretta. È il tuo provider a decidere quali canali hanno un archivio e per quanti giorni.\n")
// "Rating" stays in English inside the German field; the colon and the rest are plain text.
append("Rating: beste zuerst¦Rating: best first¦Puan: en iyi önce¦Ocjena: najbolje prvo¦Ocjena: najbolje prvo¦Ocena: najbolje prvo¦Valoración: mejor primero¦Note : meilleure d'abord¦Voto: migliori prima\n")
// Counterpart of the row above.
append("Rating: schwächste zuerst¦Rating: lowest first¦Puan: en düşük önce¦Ocjena: najslabije prvo¦Ocjena: najslabije prvo¦Ocena: najslabije prvo¦Valoración: peor primero¦Note : plus basse d'abord¦Voto: peggiori prima\n")
// Sort label; the row below is its counterpart.
append("Jahr: neueste zuerst¦Year: newest first¦Yıl: en yeni önce¦Godina: najnovije prvo¦Godina: najnovije prvo¦Godina: najnovije prvo¦Año: más reciente primero¦Année : plus récente d'abord¦Anno: più recenti prima\n")
// Counterpart of the row above.
append("Jahr: älteste zuerst¦Year: oldest first¦Yıl: en eski önce¦Godina: najstarije prvo¦Godina: najstarije prvo¦Godina: najstarije prvo¦Año: más antiguo primero¦Année : plus ancienne d'abord¦Anno: più vecchi prima\n")
// The English field again uses \" escapes that become plain double quotes in the built text; the
// other fields use typographic quotes.
append("Noch keine Favoriten. Auf einem Sender OK gedrückt halten und „Zu Favoriten“ wählen.¦No favorites yet. Hold OK on a channel and choose \"Add to favorites\".¦Henüz favori yok. Bir kanalda OK'a basılı tut ve „Favorilere ekle“yi seç.¦Još nema favorita. Na kanalu drži OK i odaberi „Dodaj u favorite“.¦Još nema favorita. Na kanalu drži OK i odaberi „Dodaj u favorite“.¦Još nema favorita. Na kanalu drži OK i izaberi „Dodaj u favorite“.¦Aún no hay favoritos. Mantén OK en un canal y elige «Añadir a favoritos».¦Pas encore de favoris. Maintiens OK sur une chaîne et choisis « Ajouter aux favoris ».¦Ancora nessun preferito. Tieni premuto OK su un canale e scegli «Aggiungi ai preferiti».\n")
// Both quoted labels in the English field are escaped with \", and the ellipsis inside them is the
// single character ….
append("Diese Liste ist noch leer. In „Alle Sender“ oder einer Kategorie auf einem Sender OK gedrückt halten und „Zu …“ wählen.¦This list is still empty. In \"All channels\" or a category, hold OK on a channel and choose \"Add to …\".¦Bu liste henüz boş. „Tüm kanallar“da veya bir kategoride bir kanalda OK'a basılı tut ve „… listesine ekle“yi seç.¦Ova lista je još prazna. U „Svi kanali“ ili kategoriji drži OK na kanalu i odaberi „U …“.¦Ovaj popis je još prazan. U „Svi kanali“ ili kategoriji drži OK na kanalu i odaberi „U …“.¦Ova lista je još prazna. U „Svi kanali“ ili kategoriji drži OK na kanalu i izaberi „U …“.¦Esta lista aún está vacía. En «Todos los canales» o en una categoría, mantén OK en un canal y elige «Añadir a …».¦Cette liste est encore vide. Dans « Toutes les chaînes » ou une catégorie, maintiens OK sur une chaîne et choisis « Ajouter à … ».¦Questa lista è ancora vuota. In «Tutti i canali» o in una categoria tieni premuto OK su un canale e scegli «Aggiungi a …».\n")
// The ">" marks a menu step as plain text, and the English quotes are escaped.
append("Sender als Favorit: auf dem Sender OK gedrückt halten > „Zu Favoriten“. Kategorie als Favorit: auf der Kategorie OK gedrückt halten.¦Channel as favorite: hold OK on the channel > \"Add to favorites\". Category as favorite: hold OK on the category.¦Kanalı favori yap: kanalda OK'a basılı tut > „Favorilere ekle“. Kategoriyi favori yap: kategoride OK'a basılı tut.¦Kanal kao favorit: na kanalu drži OK > „Dodaj u favorite“. Kategorija kao favorit: na kategoriji drži OK.¦Kanal kao favorit: na kanalu drži OK > „Dodaj u favorite“. Kategorija kao favorit: na kategoriji drži OK.¦Kanal kao favorit: na kanalu drži OK > „Dodaj u favorite“. Kategorija kao favorit: na kategoriji drži OK.¦Canal como favorito: mantén OK en el canal > «Añadir a favoritos». Categoría como favorita: mantén OK en la categoría.¦Chaîne en favori : maintiens OK sur la chaîne > « Ajouter aux favoris ». Catégorie en favori : maintiens OK sur la catégorie.¦Canale come preferito: tieni premuto OK sul canale > «Aggiungi ai preferiti». Categoria come preferita: tieni premuto OK sulla categoria.\n")
// A short hint with "=" and "/" as plain characters.
append("halten = Favorit / Listen¦hold = favorite / lists¦basılı tut = favori / listeler¦drži = favorit / liste¦drži = favorit / popisi¦drži = favorit / liste¦mantener = favorito / listas¦maintenir = favori / listes¦tieni premuto = preferito / liste\n")
// A long row holding several sentences on one line. The English field's \" escapes become plain
// quotes, and ">" marks menu steps.
append("Anlegen: Live TV > „Neue Senderliste“ oder auf einem Sender OK gedrückt halten > „Neue Senderliste …“. OK gedrückt halten auf einem Sender: Favorit, zu einer Liste hinzufügen oder entfernen, in der Liste nach oben/unten schieben. OK gedrückt halten auf einer Liste: umbenennen oder löschen. Hat deine Fernbedienung eine Menü-Taste, geht es auch damit. Im Player wechselst du mit Links zu deinen Listen; Umschalten bleibt in der Liste.¦Create: Live TV > \"New channel list\" or hold OK on a channel > \"New channel list …\". Hold OK on a channel: favorite, add to or remove from a list, move up/down within the list. Hold OK on a list: rename or delete. If your remote has a menu button, that works too. In the player, press Left to reach your lists; zapping stays within the list.¦Oluştur: Canlı TV > „Yeni kanal listesi“ veya bir kanalda OK'a basılı tut > „Yeni kanal listesi …“. Kanalda OK'a basılı tut: favori, listeye ekle veya çıkar, listede yukarı/aşağı taşı. Listede OK'a basılı tut: yeniden adlandır veya sil. Kumandanda menü tuşu varsa onunla da olur. Oynatıcıda Sol ile listelerine geçersin; kanal değiştirme liste içinde kalır.¦Kreiranje: Live TV > „Nova lista kanala“ ili na kanalu drži OK > „Nova lista kanala …“. Drži OK na kanalu: favorit, dodaj u listu ili ukloni, pomjeri gore/dolje u listi. Drži OK na listi: preimenuj ili obriši. Ako daljinski ima tipku menija, radi i s njom. U plejeru lijevo vodi do tvojih lista; prebacivanje ostaje u listi.¦Stvaranje: Live TV > „Novi popis kanala“ ili na kanalu drži OK > „Novi popis kanala …“. Drži OK na kanalu: favorit, dodaj u popis ili ukloni, pomakni gore/dolje u popisu. Drži OK na popisu: preimenuj ili izbriši. Ako daljinski ima tipku izbornika, radi i s njom. U playeru lijevo vodi do tvojih popisa; prebacivanje ostaje u popisu.¦Kreiranje: Live TV > „Nova lista kanala“ ili na kanalu drži OK > „Nova lista kanala …“. Drži OK na kanalu: favorit, dodaj u listu ili ukloni, pomeri gore/dole u listi. Drži OK na listi: preimenuj ili obriši. Ako daljinski ima taster menija, radi i sa njim. U plejeru levo vodi do tvojih lista; prebacivanje ostaje u listi.¦Crear: TV en directo > «Nueva lista de canales» o mantén OK en un canal > «Nueva lista de canales …». Mantener OK en un canal: favorito, añadir a una lista o quitar, subir/bajar en la lista. Mantener OK en una lista: renombrar o eliminar. Si tu mando tiene botón de menú, también funciona. En el reproductor, Izquierda lleva a tus listas; el zapping se queda en la lista.¦Créer : TV en direct > « Nouvelle liste de chaînes » ou maintiens OK sur une chaîne > « Nouvelle liste de chaînes … ». OK maintenu sur une chaîne : favori, ajouter à une liste ou retirer, monter/descendre dans la liste. OK maintenu sur une liste : renommer ou supprimer. Si ta télécommande a une touche menu, ça marche aussi. Dans le lecteur, Gauche mène à tes listes ; le zapping reste dans la liste.¦Crea: TV in diretta > «Nuova lista canali» oppure tieni premuto OK su un canale > «Nuova lista canali …». OK premuto su un canale: preferito, aggiungi o rimuovi da una lista, sposta su/giù nella lista. OK premuto su una lista: rinomina o elimina. Se il telecomando ha il tasto menu, funziona anche quello. Nel player, Sinistra porta alle tue liste; lo zapping resta nella lista.\n")
// Single-word label; the sixth column uses "Deo".
append("Abschnitt¦Section¦Kısım¦Dio¦Dio¦Deo¦Sección¦Section¦Sezione\n")
// Single-word label.
append("Staffel¦Season¦Sezon¦Sezona¦Sezona¦Sezona¦Temporada¦Saison¦Stagione\n")
// The singular row, with the digit 1 written out; the plural with {#0} follows.
append("1 Staffel¦1 season¦1 sezon¦1 sezona¦1 sezona¦1 sezona¦1 temporada¦1 saison¦1 stagione\n")
// With 3 the English reads "3 seasons". The Turkish keeps the noun singular, "3 sezon", as
// written.
append("{#0} Staffeln¦{#0} seasons¦{#0} sezon¦{#0} sezona¦{#0} sezona¦{#0} sezona¦{#0} temporadas¦{#0} saisons¦{#0} stagioni\n")
// The singular row with the literal 1; its plural is the next row.
append("1 Folge¦1 episode¦1 bölüm¦1 epizoda¦1 epizoda¦1 epizoda¦1 episodio¦1 épisode¦1 episodio\n")
// With 8 the French reads "8 épisodes". This row is distinct from the first row, which uses {0}
// after the word.
append("{#0} Folgen¦{#0} episodes¦{#0} bölüm¦{#0} epizoda¦{#0} epizoda¦{#0} epizoda¦{#0} episodios¦{#0} épisodes¦{#0} episodi\n")
// Plain label; the three South Slavic fields use three different words.
append("Alle Einstellungen zurücksetzen¦Reset all settings¦Tüm ayarları sıfırla¦Resetuj sve postavke¦Vrati sve postavke¦Resetuj sva podešavanja¦Restablecer todos los ajustes¦Réinitialiser tous les paramètres¦Ripristina tutte le impostazioni\n")
// Plain label.
append("Jetzt prüfen¦Check now¦Şimdi kontrol et¦Provjeri sada¦Provjeri sada¦Proveri sada¦Comprobar ahora¦Vérifier maintenant¦Verifica ora\n")
// The slash between film and series is plain text in each field.
append("Letzten Film / letzte Serie beim Start fortsetzen¦Resume last movie / series on start¦Başlangıçta son filme / diziye devam et¦Nastavi zadnji film / seriju pri pokretanju¦Nastavi zadnji film / seriju pri pokretanju¦Nastavi poslednji film / seriju pri pokretanju¦Reanudar la última película / serie al iniciar¦Reprendre le dernier film / la dernière série au démarrage¦Riprendi l'ultimo film / l'ultima serie all'avvio\n")
// The parenthesised clause is part of the same field in every column.
append("Wenn du zuletzt einen Film oder eine Serie gesehen hast, läuft sie nach dem Start an der gemerkten Stelle weiter (bei einer fertigen Folge mit der nächsten).¦If you last watched a movie or series, it continues where you left off after start (after a finished episode, with the next one).¦En son bir film veya dizi izlediysen, başlangıçtan sonra kaldığın yerden devam eder (biten bir bölümden sonra sıradakiyle).¦Ako si zadnje gledao film ili seriju, nakon pokretanja nastavlja se gdje si stao (nakon završene epizode sa sljedećom).¦Ako si zadnje gledao film ili seriju, nakon pokretanja nastavlja se gdje si stao (nakon završene epizode sa sljedećom).¦Ako si poslednje gledao film ili seriju, posle pokretanja nastavlja se gde si stao (posle završene epizode sa sledećom).¦Si lo último que viste fue una película o serie, al iniciar continúa donde lo dejaste (tras un episodio terminado, con el siguiente).¦Si tu as regardé un film ou une série en dernier, la lecture reprend au démarrage là où tu t'étais arrêté (après un épisode terminé, avec le suivant).¦Se per ultimo hai guardato un film o una serie, all'avvio riprende da dove eri rimasto (dopo un episodio finito, con il successivo).\n")
// Plain label.
append("Aktuelles Design¦Current design¦Mevcut tasarım¦Trenutni dizajn¦Trenutni dizajn¦Trenutni dizajn¦Diseño actual¦Design actuel¦Design attuale\n")
// A full sentence ending in a period.
append("Markiere eine Farbe, um sie hier zu sehen.¦Highlight a color to see it here.¦Burada görmek için bir rengi seç.¦Označi boju da je vidiš ovdje.¦Označi boju da je vidiš ovdje.¦Označi boju da je vidiš ovde.¦Marca un color para verlo aquí.¦Sélectionne une couleur pour la voir ici.¦Evidenzia un colore per vederlo qui.\n")
// The en dash is sentence punctuation; Spanish and Italian use a colon instead.
append("Nur Vorschau – OK übernimmt das Design.¦Preview only – OK applies the design.¦Yalnızca önizleme – OK tasarımı uygular.¦Samo pregled – OK primjenjuje dizajn.¦Samo pregled – OK primjenjuje dizajn.¦Samo pregled – OK primenjuje dizajn.¦Solo vista previa: OK aplica el diseño.¦Aperçu seulement – OK applique le design.¦Solo anteprima: OK applica il design.\n")
// Single-word label; French uses the masculine Nouveau.
append("Neu¦New¦Yeni¦Novo¦Novo¦Novo¦Nuevo¦Nouveau¦Nuovo\n")
// A comma list with no final period.
append("Automatische Genres, Kategorien¦Automatic genres, categories¦Otomatik türler, kategoriler¦Automatski žanrovi, kategorije¦Automatski žanrovi, kategorije¦Automatski žanrovi, kategorije¦Géneros automáticos, categorías¦Genres automatiques, catégories¦Generi automatici, categorie\n")
// A comma list; the South Slavic fields are identical.
append("Verwalten, Sprachen, Aktualisieren¦Manage, languages, update¦Yönet, diller, güncelle¦Upravljanje, jezici, ažuriranje¦Upravljanje, jezici, ažuriranje¦Upravljanje, jezici, ažuriranje¦Gestionar, idiomas, actualizar¦Gérer, langues, mettre à jour¦Gestisci, lingue, aggiorna\n")
// Plain label.
append("Sprachen der Inhalte öffnen¦Open content languages¦İçerik dillerini aç¦Otvori jezike sadržaja¦Otvori jezike sadržaja¦Otvori jezike sadržaja¦Abrir idiomas del contenido¦Ouvrir les langues des contenus¦Apri lingue dei contenuti\n")
// The English field's quoted section name is escaped with \"; the other columns use typographic
// quotes.
append("Welche Sprachen geladen werden, stellst du unter „Playlists“ ein – das bestimmt, was aus der Playlist geladen wird.¦You choose which languages are loaded under \"Playlists\" – this decides what is loaded from the playlist.¦Hangi dillerin yükleneceğini „Playlistler“ altında seçersin – bu, oynatma listesinden neyin yükleneceğini belirler.¦Koji se jezici učitavaju biraš pod „Playliste“ – to određuje šta se učitava iz playliste.¦Koji se jezici učitavaju biraš pod „Playliste“ – to određuje što se učitava iz playliste.¦Koji se jezici učitavaju biraš pod „Plejliste“ – to određuje šta se učitava iz plejliste.¦Los idiomas que se cargan se eligen en «Listas»: eso decide qué se carga de la lista.¦Les langues chargées se choisissent dans « Playlists » – cela détermine ce qui est chargé depuis la playlist.¦Le lingue da caricare si scelgono in «Playlist»: questo decide cosa viene caricato dalla playlist.\n")
// The number is written with each language's digit grouping (60.000, 60,000, 60 000). It is
// literal text, so it does not follow any value held outside this string. The English field uses
// the curly apostrophe ’ in provider’s and don’t.
append("Deine Bibliothek ist für automatische Genres zu groß (über 60.000 Filme und Serien). Es werden die Kategorien deines Anbieters verwendet. Blende unter „Playlists“ > „Sprachen der Inhalte“ Sprachen aus, die du nicht brauchst – dann passt es wieder.¦Your library is too large for automatic genres (over 60,000 movies and series). Your provider’s categories are used instead. Hide languages you don’t need under \"Playlists\" > \"Content languages\" – then it fits again.¦Kitaplığınız otomatik türler için çok büyük (60.000’den fazla film ve dizi). Bunun yerine sağlayıcınızın kategorileri kullanılır. İhtiyacınız olmayan dilleri „Playlistler“ > „İçerik dilleri“ altında gizleyin – o zaman yeniden sığar.¦Vaša biblioteka je prevelika za automatske žanrove (preko 60.000 filmova i serija). Koriste se kategorije vašeg pružatelja. Pod „Playliste“ > „Jezici sadržaja“ sakrijte jezike koji vam ne trebaju – tada ponovo radi.¦Vaša knjižnica je prevelika za automatske žanrove (preko 60.000 filmova i serija). Koriste se kategorije vašeg pružatelja. Pod „Playliste“ > „Jezici sadržaja“ sakrijte jezike koji vam ne trebaju – tada ponovno radi.¦Vaša biblioteka je prevelika za automatske žanrove (preko 60.000 filmova i serija). Koriste se kategorije vašeg provajdera. Pod „Plejliste“ > „Jezici sadržaja“ sakrijte jezike koji vam ne trebaju – tada ponovo radi.¦Tu biblioteca es demasiado grande para los géneros automáticos (más de 60.000 películas y series). Se usan las categorías de tu proveedor. Oculta en «Listas» > «Idiomas del contenido» los idiomas que no necesites y volverá a funcionar.¦Votre bibliothèque est trop grande pour les genres automatiques (plus de 60 000 films et séries). Les catégories de votre fournisseur sont utilisées. Masquez dans « Playlists » > « Langues des contenus » les langues inutiles – cela fonctionnera à nouveau.¦La tua libreria è troppo grande per i generi automatici (oltre 60.000 film e serie). Vengono usate le categorie del tuo fornitore. Nascondi in «Playlist» > «Lingue dei contenuti» le lingue che non ti servono e tornerà a funzionare.\n")
// Label for switching everything on; the next row is its counterpart.
append("Alle an¦All on¦Hepsi açık¦Sve uključi¦Sve uključi¦Sve uključi¦Todos activados¦Tout activer¦Tutte attive\n")
// Counterpart of the row above.
append("Alle aus¦All off¦Hepsi kapalı¦Sve isključi¦Sve isključi¦Sve isključi¦Todos desactivados¦Tout désactiver¦Tutte disattivate\n")
// Plain label.
append("Übernehmen und laden¦Apply and load¦Uygula ve yükle¦Primijeni i učitaj¦Primijeni i učitaj¦Primeni i učitaj¦Aplicar y cargar¦Appliquer et charger¦Applica e carica\n")
// Single-word label; French and Italian use their word for cancel here.
append("Verwerfen¦Discard¦Vazgeç¦Odbaci¦Odbaci¦Odbaci¦Descartar¦Annuler¦Annulla\n")
// Two counts. The Turkish field puts {#1} first, so 3 of 9 reads "9 dilden 3 seçildi" while the
// English reads "3 of 9 languages selected". Slots are bound by index, not by their position in
// the field.
append("{#0} von {#1} Sprachen gewählt¦{#0} of {#1} languages selected¦{#1} dilden {#0} seçildi¦Odabrano {#0} od {#1} jezika¦Odabrano {#0} od {#1} jezika¦Izabrano {#0} od {#1} jezika¦{#0} de {#1} idiomas seleccionados¦{#0} langues sur {#1} sélectionnées¦{#0} di {#1} lingue selezionate\n")
// With 40 the English reads "40 channels" and the Turkish "40 kanal".
append("{#0} Sender¦{#0} channels¦{#0} kanal¦{#0} kanala¦{#0} kanala¦{#0} kanala¦{#0} canales¦{#0} chaînes¦{#0} canali\n")
// Count row for movies; the Turkish and Italian nouns stay singular in form (film).
append("{#0} Filme¦{#0} movies¦{#0} film¦{#0} filmova¦{#0} filmova¦{#0} filmova¦{#0} películas¦{#0} films¦{#0} film\n")
// Count row for series; several columns use the same noun for singular and plural.
append("{#0} Serien¦{#0} series¦{#0} dizi¦{#0} serija¦{#0} serija¦{#0} serija¦{#0} series¦{#0} séries¦{#0} serie\n")
// Plain label.
append("Aktuelle Liste¦Current list¦Mevcut liste¦Trenutna lista¦Trenutni popis¦Trenutna lista¦Lista actual¦Liste actuelle¦Lista attuale\n")
// The English field uses the straight apostrophe in provider's, which needs no escaping.
append("Archiv deines Anbieters¦Your provider's archive¦Sağlayıcının arşivi¦Arhiva tvog provajdera¦Arhiva tvog pružatelja¦Arhiva tvog provajdera¦Archivo de tu proveedor¦Replay de ton fournisseur¦Archivio del tuo provider\n")
// Single-word label; the sixth column uses "Snimci".
append("Aufnahmen¦Recordings¦Kayıtlar¦Snimke¦Snimke¦Snimci¦Grabaciones¦Enregistrements¦Registrazioni\n")
// Plain label.
append("Aus dem Archiv ansehen¦Watch from archive¦Arşivden izle¦Gledaj iz arhive¦Gledaj iz arhive¦Gledaj iz arhive¦Ver desde el archivo¦Regarder en replay¦Guarda dall'archivio\n")
// Plain heading.
append("Beliebte Filme¦Popular movies¦Popüler filmler¦Popularni filmovi¦Popularni filmovi¦Popularni filmovi¦Películas populares¦Films populaires¦Film popolari\n")
// Plain heading.
append("Beliebte Serien¦Popular series¦Popüler diziler¦Popularne serije¦Popularne serije¦Popularne serije¦Series populares¦Séries populaires¦Serie popolari\n")
// This row begins with the same sentence as the shorter archive row above and adds a second one.
// The two are separate entries.
append("Deine Playlist meldet keine Sender mit Archiv. Wenn dein Anbieter ein Archiv (Catchup) anbietet, erscheinen die Sender hier nach dem nächsten Laden der Playlist.¦Your playlist reports no channels with an archive. If your provider offers an archive (catch-up), the channels appear here after the playlist is loaded again.¦Oynatma listen arşivli kanal bildirmiyor. Sağlayıcın arşiv (catch-up) sunuyorsa, kanallar listenin bir sonraki yüklemesinden sonra burada görünür.¦Tvoja lista ne navodi kanale s arhivom. Ako provajder nudi arhivu (catch-up), kanali se pojavljuju ovdje nakon sljedećeg učitavanja liste.¦Tvoj popis ne navodi kanale s arhivom. Ako pružatelj nudi arhivu (catch-up), kanali se pojavljuju ovdje nakon sljedećeg učitavanja popisa.¦Tvoja lista ne navodi kanale sa arhivom. Ako provajder nudi arhivu (catch-up), kanali se pojavljuju ovde posle sledećeg učitavanja liste.¦Tu lista no indica canales con archivo. Si tu proveedor ofrece archivo (catch-up), los canales aparecen aquí tras la próxima carga de la lista.¦Ta playlist n'indique aucune chaîne avec replay. Si ton fournisseur propose un replay, les chaînes apparaissent ici après le prochain chargement de la playlist.¦La tua playlist non indica canali con archivio. Se il provider offre un archivio (catch-up), i canali compaiono qui dopo il prossimo caricamento della playlist.\n")
// {0} is a name. With {0} = "Alex" the fifth column reads "Bok, Alex" and the others "Hello"-style
// greetings.
append("Hallo, {0}¦Hello, {0}¦Merhaba, {0}¦Zdravo, {0}¦Bok, {0}¦Zdravo, {0}¦Hola, {0}¦Bonjour, {0}¦Ciao, {0}\n")
// The heading form without a period; the full sentence appears as its own row above.
append("Keine Erinnerungen¦No reminders¦Hatırlatma yok¦Nema podsjetnika¦Nema podsjetnika¦Nema podsetnika¦Sin recordatorios¦Aucun rappel¦Nessun promemoria\n")
// Single-word label; French uses "Direct".
append("Live¦Live¦Canlı¦Uživo¦Uživo¦Uživo¦En directo¦Direct¦Diretta\n")
// Plain heading.
append("Nächste Sendungen¦Next programs¦Sonraki programlar¦Sljedeće emisije¦Sljedeće emisije¦Sledeće emisije¦Próximos programas¦Programmes suivants¦Prossimi programmi\n")
// Plain heading.
append("Sendungen aus dem Archiv deines Anbieters¦Programs from your provider's archive¦Sağlayıcının arşivinden programlar¦Emisije iz arhive tvog provajdera¦Emisije iz arhive tvog pružatelja¦Emisije iz arhive tvog provajdera¦Programas del archivo de tu proveedor¦Programmes du replay de ton fournisseur¦Programmi dall'archivio del tuo provider\n")
// Ends with a space and the single-character ellipsis.
append("Suche nach Sendern, Filmen, Serien …¦Search channels, movies, series …¦Kanal, film, dizi ara …¦Traži kanale, filmove, serije …¦Traži kanale, filmove, serije …¦Traži kanale, filmove, serije …¦Buscar canales, películas, series …¦Chercher chaînes, films, séries …¦Cerca canali, film, serie …\n")
// English "Home" is also the German and Italian field.
append("Home¦Home¦Ana sayfa¦Početna¦Početna¦Početna¦Inicio¦Accueil¦Home\n")
// All nine fields are identical. The row still needs all nine so that it keeps the same shape as
// every other row.
append("EPG¦EPG¦EPG¦EPG¦EPG¦EPG¦EPG¦EPG¦EPG\n")
// Plain label.
append("TV-Programm¦TV guide¦TV rehberi¦TV program¦TV program¦TV program¦Guía de TV¦Programme TV¦Guida TV\n")
// Plain label.
append("Deine Auswahl¦Your picks¦Senin seçimin¦Tvoj izbor¦Tvoj izbor¦Tvoj izbor¦Tu selección¦Ta sélection¦La tua selezione\n")
// The English field escapes its quoted label with \"; the other columns quote "My list" in their
// own style.
append("Noch nichts in deiner Liste. Auf der Seite eines Films oder einer Serie „Meine Liste“ wählen.¦Nothing in your list yet. Choose \"My list\" on the page of a movie or series.¦Listende henüz bir şey yok. Bir filmin veya dizinin sayfasında „Listem“i seç.¦Još ništa na tvojoj listi. Na stranici filma ili serije odaberi „Moja lista“.¦Još ništa na tvojem popisu. Na stranici filma ili serije odaberi „Moja lista“.¦Još ništa na tvojoj listi. Na stranici filma ili serije izaberi „Moja lista“.¦Aún no hay nada en tu lista. Elige «Mi lista» en la página de una película o serie.¦Rien dans ta liste pour l'instant. Choisis « Ma liste » sur la page d'un film ou d'une série.¦Ancora niente nella tua lista. Scegli «La mia lista» nella pagina di un film o di una serie.\n")
// Plain label.
append("Zur Liste¦Add to list¦Listeye ekle¦Na listu¦Na popis¦Na listu¦A la lista¦À la liste¦Alla lista\n")
// "=" is plain text in each field.
append("OK lange drücken = entfernen¦Hold OK = remove¦OK'a basılı tut = kaldır¦Drži OK = ukloni¦Drži OK = ukloni¦Drži OK = ukloni¦Mantén OK = quitar¦OK maintenu = retirer¦Tieni premuto OK = rimuovi\n")
// Single-word label; French has an apostrophe, which needs no escape.
append("Heute¦Today¦Bugün¦Danas¦Danas¦Danas¦Hoy¦Aujourd'hui¦Oggi\n")
// Single-word label; the sixth column uses Juče where the fourth and fifth use Jučer.
append("Gestern¦Yesterday¦Dün¦Jučer¦Jučer¦Juče¦Ayer¦Hier¦Ieri\n")
// Confirmation text.
append("Zu Favoriten hinzugefügt¦Added to favorites¦Favorilere eklendi¦Dodano u favorite¦Dodano u favorite¦Dodato u omiljene¦Añadido a favoritos¦Ajouté aux favoris¦Aggiunto ai preferiti\n")
// Counterpart of the row above.
append("Aus Favoriten entfernt¦Removed from favorites¦Favorilerden kaldırıldı¦Uklonjeno iz favorita¦Uklonjeno iz favorita¦Uklonjeno iz omiljenih¦Quitado de favoritos¦Retiré des favoris¦Rimosso dai preferiti\n")
// The middle dot · is surrounded by two spaces on each side, kept literally in all nine fields.
append("Links/Rechts = Spalte  ·  Zurück schließt¦Left/Right = column  ·  Back closes¦Sol/Sağ = sütun  ·  Geri kapatır¦Lijevo/Desno = kolona  ·  Nazad zatvara¦Lijevo/Desno = stupac  ·  Natrag zatvara¦Levo/Desno = kolona  ·  Nazad zatvara¦Izquierda/Derecha = columna  ·  Atrás cierra¦Gauche/Droite = colonne  ·  Retour ferme¦Sinistra/Destra = colonna  ·  Indietro chiude\n")
// A lowercase comma list.
append("laufender Sender, Kategorien, schließen¦current channel, categories, close¦açık kanal, kategoriler, kapat¦trenutni kanal, kategorije, zatvori¦trenutni kanal, kategorije, zatvori¦trenutni kanal, kategorije, zatvori¦canal actual, categorías, cerrar¦chaîne actuelle, catégories, fermer¦canale attuale, categorie, chiudi\n")
// Three steps separated by commas in one sentence.
append("Zurück: zum laufenden Sender, dann zu den Kategorien, dann schließen.¦Back: to the current channel, then to the categories, then close.¦Geri: önce açık kanala, sonra kategorilere, sonra kapat.¦Nazad: na trenutni kanal, zatim na kategorije, zatim zatvori.¦Natrag: na trenutni kanal, zatim na kategorije, zatim zatvori.¦Nazad: na trenutni kanal, zatim na kategorije, zatim zatvori.¦Atrás: al canal actual, luego a las categorías, luego cerrar.¦Retour : vers la chaîne actuelle, puis les catégories, puis fermer.¦Indietro: al canale attuale, poi alle categorie, poi chiudi.\n")
// Single-word label.
append("Tag¦Day¦Gün¦Dan¦Dan¦Dan¦Día¦Jour¦Giorno\n")
// Plain label.
append("Beispieltext¦Sample text¦Örnek metin¦Primjer teksta¦Primjer teksta¦Primer teksta¦Texto de ejemplo¦Texte d'exemple¦Testo di esempio\n")
// Plain label.
append("Bilder bei Filmen und Serien¦Images for movies and series¦Film ve dizilerde görseller¦Slike kod filmova i serija¦Slike kod filmova i serija¦Slike kod filmova i serija¦Imágenes de películas y series¦Images des films et séries¦Immagini di film e serie\n")
// Plain label.
append("Bildschirm füllen¦Fill screen¦Ekranı doldur¦Popuni ekran¦Popuni zaslon¦Popuni ekran¦Llenar pantalla¦Remplir l'écran¦Riempi schermo\n")
// Single-word label.
append("Cover¦Cover¦Kapak¦Omot¦Omot¦Omot¦Portada¦Affiche¦Copertina\n")
// Single-word label.
append("Favorit¦Favorite¦Favori¦Favorit¦Favorit¦Favorit¦Favorito¦Favori¦Preferito\n")
// The ampersand in the German and English fields is plain text.
append("Favoriten & Listen¦Favorites & lists¦Favoriler ve listeler¦Favoriti i liste¦Favoriti i popisi¦Favoriti i liste¦Favoritos y listas¦Favoris et listes¦Preferiti e liste\n")
// The name of the intro-time source stays the same in all nine fields, inside a two-sentence note.
append("Intro-Zeiten stammen aus der Community-Datenbank TheIntroDB und gibt es nicht für jede Serie. Die Stream-Info erscheint nur bei Filmen und Serien.¦Intro times come from the community database TheIntroDB and are not available for every series. The stream info only appears for movies and series.¦İntro zamanları topluluk veritabanı TheIntroDB'den gelir ve her dizi için mevcut değildir. Yayın bilgisi yalnızca film ve dizilerde görünür.¦Vremena uvoda dolaze iz baze zajednice TheIntroDB i ne postoje za svaku seriju. Info o streamu se prikazuje samo kod filmova i serija.¦Vremena uvoda dolaze iz baze zajednice TheIntroDB i ne postoje za svaku seriju. Informacije o streamu prikazuju se samo kod filmova i serija.¦Vremena uvoda dolaze iz baze zajednice TheIntroDB i ne postoje za svaku seriju. Info o strimu se prikazuje samo kod filmova i serija.¦Los tiempos de intro provienen de la base de datos comunitaria TheIntroDB y no existen para todas las series. La info del stream solo aparece en películas y series.¦Les temps d'intro proviennent de la base communautaire TheIntroDB et n'existent pas pour toutes les séries. L'info du flux n'apparaît que pour les films et séries.¦I tempi dell'intro provengono dal database della community TheIntroDB e non esistono per ogni serie. Le info sullo stream appaiono solo per film e serie.\n")
// Plain label.
append("Kartengröße¦Card size¦Kart boyutu¦Veličina kartica¦Veličina kartica¦Veličina kartica¦Tamaño de tarjetas¦Taille des cartes¦Dimensione schede\n")
// A full sentence; it sits beside the similar color-preview row above as a separate entry.
append("Markiere eine Einstellung, um sie hier zu sehen.¦Highlight a setting to see it here.¦Burada görmek için bir ayarı işaretle.¦Označi postavku da je vidiš ovdje.¦Označi postavku da je vidiš ovdje.¦Označi podešavanje da ga vidiš ovde.¦Marca un ajuste para verlo aquí.¦Sélectionne un réglage pour le voir ici.¦Evidenzia un'impostazione per vederla qui.\n")
// The English field escapes its quoted label with \"; the semicolon and comma are plain text.
append("Noch keine Favoriten. Auf einem Sender OK gedrückt halten, bei Filmen und Serien auf der Detailseite „Zu Favoriten“ wählen.¦No favorites yet. Hold OK on a channel; for movies and series choose \"Add to favorites\" on the detail page.¦Henüz favori yok. Bir kanalda OK'e basılı tut; film ve dizilerde ayrıntı sayfasında „Favorilere ekle“yi seç.¦Još nema favorita. Na kanalu drži OK, kod filmova i serija na stranici detalja odaberi „U favorite“.¦Još nema favorita. Na kanalu drži OK, kod filmova i serija na stranici detalja odaberi „U favorite“.¦Još nema favorita. Na kanalu drži OK, kod filmova i serija na stranici detalja izaberi „U favorite“.¦Aún no hay favoritos. Mantén OK en un canal; en películas y series elige «Añadir a favoritos» en la página de detalles.¦Pas encore de favoris. Maintiens OK sur une chaîne ; pour les films et séries, choisis « Ajouter aux favoris » sur la page de détails.¦Nessun preferito. Tieni premuto OK su un canale; per film e serie scegli «Aggiungi ai preferiti» nella pagina dei dettagli.\n")
// A lowercase comma list without a period, shorter than the similar list above.
append("Sender, Kategorie, schließen¦channel, category, close¦kanal, kategori, kapat¦kanal, kategorija, zatvori¦kanal, kategorija, zatvori¦kanal, kategorija, zatvori¦canal, categoría, cerrar¦chaîne, catégorie, fermer¦canale, categoria, chiudi\n")
// Plain label.
append("Szenenbild¦Still image¦Sahne görseli¦Prizor¦Prizor¦Prizor¦Imagen de escena¦Image de scène¦Immagine di scena\n")
// Turkish writes the percent sign before the number (%115); the other columns put "115 %" with a
// space.
append("Zoom 115 %¦Zoom 115 %¦Yakınlaştır %115¦Zum 115 %¦Zum 115 %¦Zum 115 %¦Zoom 115 %¦Zoom 115 %¦Zoom 115 %\n")
// Same pattern as the row above with 133.
append("Zoom 133 %¦Zoom 133 %¦Yakınlaştır %133¦Zum 133 %¦Zum 133 %¦Zum 133 %¦Zoom 133 %¦Zoom 133 %¦Zoom 133 %\n")
// Plain hint.
append("Zurück schließt dieses Fenster¦Back closes this window¦Geri bu pencereyi kapatır¦Nazad zatvara ovaj prozor¦Natrag zatvara ovaj prozor¦Nazad zatvara ovaj prozor¦Atrás cierra esta ventana¦Retour ferme cette fenêtre¦Indietro chiude questa finestra\n")
// Shorter counterpart of the earlier three-step Back hint, using singular channel and category.
append("Zurück: zum Sender, dann zur Kategorie, dann schließen.¦Back: to the channel, then to the category, then close.¦Geri: önce kanala, sonra kategoriye, sonra kapat.¦Nazad: na kanal, zatim na kategoriju, zatim zatvori.¦Natrag: na kanal, zatim na kategoriju, zatim zatvori.¦Nazad: na kanal, zatim na kategoriju, zatim zatvori.¦Atrás: al canal, luego a la categoría, luego cerrar.¦Retour : vers la chaîne, puis la catégorie, puis fermer.¦Indietro: al canale, poi alla categoria, poi chiudi.\n")
// A full sentence for movies; the next row is the series counterpart.
append("Oben findest du alle Filme, Neuheiten, Top bewertet und Kategorien.¦At the top you'll find all movies, new additions, top rated and categories.¦Üstte tüm filmler, yeniler, en çok beğenilenler ve kategoriler var.¦Gore su svi filmovi, novo, najbolje ocijenjeno i kategorije.¦Gore su svi filmovi, novo, najbolje ocijenjeno i kategorije.¦Gore su svi filmovi, novo, najbolje ocenjeno i kategorije.¦Arriba encontrarás todas las películas, novedades, mejor valoradas y categorías.¦En haut : tous les films, nouveautés, mieux notés et catégories.¦In alto trovi tutti i film, novità, più votati e categorie.\n")
// Counterpart of the row above.
append("Oben findest du alle Serien, Neuheiten, Top bewertet und Kategorien.¦At the top you'll find all series, new additions, top rated and categories.¦Üstte tüm diziler, yeniler, en çok beğenilenler ve kategoriler var.¦Gore su sve serije, novo, najbolje ocijenjeno i kategorije.¦Gore su sve serije, novo, najbolje ocijenjeno i kategorije.¦Gore su sve serije, novo, najbolje ocenjeno i kategorije.¦Arriba encontrarás todas las series, novedades, mejor valoradas y categorías.¦En haut : toutes les séries, nouveautés, mieux notées et catégories.¦In alto trovi tutte le serie, novità, più votate e categorie.\n")
// Plain label.
append("Titel pro Zeile¦Titles per row¦Satır başına başlık¦Naslova po retku¦Naslova po retku¦Naslova po redu¦Títulos por fila¦Titres par ligne¦Titoli per riga\n")
// The parenthesised note is part of the same field.
append("Schriftgröße (gilt für die ganze App)¦Font size (applies to the whole app)¦Yazı boyutu (tüm uygulama için geçerli)¦Veličina slova (vrijedi za cijelu aplikaciju)¦Veličina slova (vrijedi za cijelu aplikaciju)¦Veličina slova (važi za celu aplikaciju)¦Tamaño de letra (para toda la app)¦Taille du texte (pour toute l'application)¦Dimensione del testo (per tutta l'app)\n")
// Plain label.
append("Keine Benachrichtigungen¦No notifications¦Bildirim yok¦Nema obavijesti¦Nema obavijesti¦Nema obaveštenja¦Sin notificaciones¦Aucune notification¦Nessuna notifica\n")
// Plain label.
append("Erinnerung setzen¦Set reminder¦Hatırlatma ayarla¦Postavi podsjetnik¦Postavi podsjetnik¦Postavi podsetnik¦Crear recordatorio¦Créer un rappel¦Imposta promemoria\n")
// Single-word label.
append("Ansehen¦Watch¦İzle¦Gledaj¦Gledaj¦Gledaj¦Ver¦Regarder¦Guarda\n")
// The slash is plain text between the two words.
append("Ansehen / Erinnerung¦Watch / Reminder¦İzle / Hatırlatma¦Gledaj / Podsjetnik¦Gledaj / Podsjetnik¦Gledaj / Podsetnik¦Ver / Recordatorio¦Regarder / Rappel¦Guarda / Promemoria\n")
// Plain subtitle text.
append("Alles rund um Aussehen, Wiedergabe und Konto¦Everything about look, playback and account¦Görünüm, oynatma ve hesapla ilgili her şey¦Sve o izgledu, reprodukciji i računu¦Sve o izgledu, reprodukciji i računu¦Sve o izgledu, reprodukciji i nalogu¦Todo sobre aspecto, reproducción y cuenta¦Tout sur l'apparence, la lecture et le compte¦Tutto su aspetto, riproduzione e account\n")
// {#0} count with the noun "Episoden", distinct from the earlier "{#0} Folgen" row even though the
// English fields match.
append("{#0} Episoden¦{#0} episodes¦{#0} bölüm¦{#0} epizoda¦{#0} epizoda¦{#0} epizoda¦{#0} episodios¦{#0} épisodes¦{#0} episodi\n")
// The singular counterpart of the row above, with the literal 1.
append("1 Episode¦1 episode¦1 bölüm¦1 epizoda¦1 epizoda¦1 epizoda¦1 episodio¦1 épisode¦1 episodio\n")
// Two counts: with {#0} = 2 and {#1} = 5 the English reads "New episode · Season 2, Episode 5".
// The middle dot is plain text.
append("Neue Folge · Staffel {#0}, Folge {#1}¦New episode · Season {#0}, Episode {#1}¦Yeni bölüm · Sezon {#0}, Bölüm {#1}¦Nova epizoda · Sezona {#0}, epizoda {#1}¦Nova epizoda · Sezona {#0}, epizoda {#1}¦Nova epizoda · Sezona {#0}, epizoda {#1}¦Nuevo episodio · Temporada {#0}, episodio {#1}¦Nouvel épisode · Saison {#0}, épisode {#1}¦Nuovo episodio · Stagione {#0}, episodio {#1}\n")
// Three counts. With {#0} = 3, {#1} = 2 and {#2} = 7 the English reads "3 new episodes · up to
// Season 2, Episode 7". The Turkish suffix 'e attaches right after {#2}, giving "7'e kadar".
append("{#0} neue Folgen · bis Staffel {#1}, Folge {#2}¦{#0} new episodes · up to Season {#1}, Episode {#2}¦{#0} yeni bölüm · Sezon {#1}, Bölüm {#2}'e kadar¦{#0} nove epizode · do sezone {#1}, epizode {#2}¦{#0} nove epizode · do sezone {#1}, epizode {#2}¦{#0} nove epizode · do sezone {#1}, epizode {#2}¦{#0} nuevos episodios · hasta la temporada {#1}, episodio {#2}¦{#0} nouveaux épisodes · jusqu'à la saison {#1}, épisode {#2}¦{#0} nuovi episodi · fino alla stagione {#1}, episodio {#2}\n")
// The last row ends with a newline like every other, so the built text ends in a newline and the
// closing brace adds nothing more. With 6 the English reads "There are only 6 episodes".
append("Es gibt nur {#0} Folgen¦There are only {#0} episodes¦Yalnızca {#0} bölüm var¦Ima samo {#0} epizoda¦Ima samo {#0} epizoda¦Ima samo {#0} epizoda¦Solo hay {#0} episodios¦Il n'y a que {#0} épisodes¦Ci sono solo {#0} episodi\n")
}

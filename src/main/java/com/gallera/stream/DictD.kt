/*
 * Holds one table of UI texts, one row per text, in nine languages, as a single top-level String
 * built by concatenating literals. Columns are separated by "¦" and run in a fixed order: German,
 * English, Turkish, three closely related South Slavic variants, Spanish, French and Italian. Rows
 * end at "\n". Long rows are split over several literals joined with "+", and only the "\n" ends
 * the row. Entries with {0}, {1} or {2} are positional placeholders, and the number after each
 * brace must stay the same in all nine columns of that row.
 */
package com.gallera.stream

val DictD = "\n" +
    "Farbthema¦Color theme¦Renk temas\u0131¦Tema boja¦Tema boja¦Tema boja¦Tema de color¦Th\u00e8me de couleur¦Tema colore\n" +
    "Eigene Farbe¦Custom color¦Özel renk¦Vlastita boja¦Vlastita boja¦Vlastita boja¦Color personalizado¦Couleur personnalis\u00e9e¦Colore personalizzato\n" +
    "\u00dcbernehmen¦Apply¦Uygula¦Primijeni¦Primijeni¦Primeni¦Aplicar¦Appliquer¦Applica\n" +
    "Ungültig¦Invalid¦Ge\u00e7ersiz¦Neispravno¦Neispravno¦Neispravno¦No v\u00e1lido¦Invalide¦Non valido\n" +
    "Wähle ein Farbfeld oder gib einen Hex-Code ein, z. B. #FF6A00. Die App passt die Farbe automatisch so an, dass Schrift immer gut lesbar bleibt." +
    "¦Pick a swatch or enter a hex code, e.g. #FF6A00. The app adjusts the color automatically so text always stays readable." +
    "¦Bir renk kutusu se\u00e7in veya bir hex kodu girin, \u00f6r. #FF6A00. Uygulama, yaz\u0131 her zaman okunakl\u0131 kals\u0131n diye rengi otomatik ayarlar." +
    "¦Odaberite polje boje ili unesite hex kod, npr. #FF6A00. Aplikacija automatski prilago\u0111ava boju tako da tekst uvijek ostane \u010ditljiv." +
    "¦Odaberite polje boje ili unesite hex kod, npr. #FF6A00. Aplikacija automatski prilago\u0111ava boju tako da tekst uvijek ostane \u010ditljiv." +
    "¦Izaberite polje boje ili unesite hex kod, npr. #FF6A00. Aplikacija automatski prilago\u0111ava boju tako da tekst uvek ostane \u010ditljiv." +
    "¦Elige una muestra o introduce un c\u00f3digo hex, p. ej. #FF6A00. La app ajusta el color autom\u00e1ticamente para que el texto siempre se lea bien." +
    "¦Choisis une pastille ou saisis un code hex, p. ex. #FF6A00. L'app ajuste la couleur automatiquement pour que le texte reste lisible." +
    "¦Scegli un campione o inserisci un codice esadecimale, ad es. #FF6A00. L'app adatta il colore automaticamente perch\u00e9 il testo resti sempre leggibile.\n" +
    "Darstellung¦Appearance¦Görünüm¦Prikaz¦Prikaz¦Prikaz¦Apariencia¦Affichage¦Aspetto\n" +
    "Animationen¦Animations¦Animasyonlar¦Animacije¦Animacije¦Animacije¦Animaciones¦Animations¦Animazioni\n" +
    "Anzeigegröße¦Display size¦Ekran boyutu¦Veli\u010dina prikaza¦Veli\u010dina prikaza¦Veli\u010dina prikaza¦Tama\u00f1o de pantalla¦Taille d'affichage¦Dimensione display\n" +
    "Oberfläche aktuell ×¦Interface currently ×¦Aray\u00fcz \u015fu an ×¦Su\u010delje trenutno ×¦Su\u010delje trenutno ×¦Interfejs trenutno ×¦Interfaz actual ×¦Interface actuelle ×¦Interfaccia attuale ×\n" +
    " (Bildschirm ¦ (screen ¦ (ekran ¦ (ekran ¦ (ekran ¦ (ekran ¦ (pantalla ¦ (écran ¦ (schermo \n" +
    " dp breit). Standard ist 85 %: mehr Inhalt, Elemente bleiben gut lesbar. „Automatisch“ vergrößert die App auf sehr breiten Bildschirmen." +
    "¦ dp wide). Default is 85%: more content, elements stay easy to read. “Automatic” enlarges the app on very wide screens." +
    "¦ dp geniş). Varsayılan %85: daha çok içerik, öğeler okunaklı kalır. “Otomatik”, çok geniş ekranlarda uygulamayı büyütür." +
    "¦ dp širine). Zadano je 85 %: više sadržaja, elementi ostaju čitljivi. „Automatski“ povećava aplikaciju na vrlo širokim ekranima." +
    "¦ dp širine). Zadano je 85 %: više sadržaja, elementi ostaju čitljivi. „Automatski“ povećava aplikaciju na vrlo širokim ekranima." +
    "¦ dp širine). Zadato je 85 %: više sadržaja, elementi ostaju čitljivi. „Automatski“ povećava aplikaciju na vrlo širokim ekranima." +
    "¦ dp de ancho). Por defecto 85 %: más contenido, elementos legibles. «Automático» agranda la app en pantallas muy anchas." +
    "¦ dp de large). Par défaut 85 % : plus de contenu, éléments lisibles. « Automatique » agrandit l'app sur les très grands écrans." +
    "¦ dp di larghezza). Predefinito 85%: più contenuti, elementi leggibili. «Automatico» ingrandisce l'app sugli schermi molto larghi.\n" +
    "Schrift¦Font¦Yazı tipi¦Pismo¦Pismo¦Pismo¦Fuente¦Police¦Carattere\n" +
    "Schriftart¦Font family¦Yazı tipi ailesi¦Vrsta pisma¦Vrsta pisma¦Vrsta pisma¦Tipo de fuente¦Famille de police¦Tipo di carattere\n" +
    "Schriftgröße¦Font size¦Yazı boyutu¦Veli\u010dina pisma¦Veli\u010dina pisma¦Veli\u010dina pisma¦Tama\u00f1o de fuente¦Taille de police¦Dimensione carattere\n" +
    "Aa – So sieht deine Schrift aus¦Aa – This is how your font looks¦Aa – Yazı tipiniz böyle görünür¦Aa – Ovako izgleda tvoje pismo¦Aa – Ovako izgleda tvoje pismo¦Aa – Ovako izgleda tvoje pismo¦Aa – Así se ve tu fuente¦Aa – Voici l'aspect de ta police¦Aa – Ecco come appare il tuo carattere\n" +
    "Fünf klare Systemschriften, die auf jedem Gerät vorhanden sind. Die Schriftgröße wirkt zusätzlich zur Anzeigegröße." +
    "¦Five clean system fonts available on every device. Font size applies on top of the display size." +
    "¦Her cihazda bulunan beş sade sistem yazı tipi. Yazı boyutu, ekran boyutuna ek olarak uygulanır." +
    "¦Pet jasnih sistemskih pisama dostupnih na svakom uređaju. Veličina pisma djeluje uz veličinu prikaza." +
    "¦Pet jasnih sistemskih pisama dostupnih na svakom uređaju. Veličina pisma djeluje uz veličinu prikaza." +
    "¦Pet jasnih sistemskih pisama dostupnih na svakom uređaju. Veličina pisma deluje uz veličinu prikaza." +
    "¦Cinco fuentes de sistema claras disponibles en cualquier dispositivo. El tamaño de fuente se suma al tamaño de pantalla." +
    "¦Cinq polices système claires présentes sur tous les appareils. La taille de police s'ajoute à la taille d'affichage." +
    "¦Cinque caratteri di sistema chiari, presenti su ogni dispositivo. La dimensione del carattere si aggiunge a quella del display.\n" +
    "Vorschau¦Preview¦Önizleme¦Pregled¦Pregled¦Pregled¦Vista previa¦Aperçu¦Anteprima\n" +
    "Aktiv¦Active¦Etkin¦Aktivno¦Aktivno¦Aktivno¦Activo¦Actif¦Attivo\n" +
    "Hervorhebung¦Highlight¦Vurgu¦Isticanje¦Isticanje¦Isticanje¦Resaltado¦Mise en évidence¦Evidenziazione\n" +
    "Animationen „Aus“ schaltet die Vergrößerung beim Fokus ab, „Dezent“ macht sie schwächer. Das schont schwache Geräte." +
    "¦Animations “Off” disables the zoom on focus, “Subtle” makes it weaker. This spares weak devices." +
    "¦Animasyonlar “Kapalı” odakta büyütmeyi kapatır, “Hafif” zayıflatır. Bu, zayıf cihazları rahatlatır." +
    "¦Animacije „Isključeno“ gase povećanje pri fokusu, „Suptilno“ ga slabi. To štedi slabije uređaje." +
    "¦Animacije „Isključeno“ gase povećanje pri fokusu, „Suptilno“ ga slabi. To štedi slabije uređaje." +
    "¦Animacije „Isključeno“ gase povećanje pri fokusu, „Suptilno“ ga slabi. To štedi slabije uređaje." +
    "¦Animaciones «Desactivadas» quita el zoom al enfocar, «Sutil» lo reduce. Esto alivia a los dispositivos lentos." +
    "¦Animations « Désactivées » supprime le zoom au focus, « Discret » l'atténue. Cela ménage les appareils faibles." +
    "¦Animazioni «Disattivate» toglie lo zoom al focus, «Soft» lo riduce. Questo risparmia i dispositivi deboli.\n" +
    "Design zurücksetzen¦Reset design¦Tasarımı sıfırla¦Resetiraj dizajn¦Resetiraj dizajn¦Resetuj dizajn¦Restablecer diseño¦Réinitialiser le design¦Ripristina design\n" +
    "keiner seit dem Start¦none since start¦başlangıçtan beri yok¦nijedna od pokretanja¦nijedna od pokretanja¦nijedna od pokretanja¦ninguno desde el inicio¦aucune depuis le démarrage¦nessuno dall'avvio\n" +
    "Version¦Version¦Sürüm¦Verzija¦Verzija¦Verzija¦Versión¦Version¦Versione\n" +
    "Bildschirm¦Screen¦Ekran¦Ekran¦Ekran¦Ekran¦Pantalla¦Écran¦Schermo\n" +
    "{0} × {1} dp · Dichte¦{0} × {1} dp · density¦{0} × {1} dp · yoğunluk¦{0} × {1} dp · gustoća¦{0} × {1} dp · gustoća¦{0} × {1} dp · gustina¦{0} × {1} dp · densidad¦{0} × {1} dp · densité¦{0} × {1} dp · densità\n" +
    "Inhalte¦Content¦İçerik¦Sadržaj¦Sadržaj¦Sadržaj¦Contenido¦Contenus¦Contenuti\n" +
    "{0} Sender · {1} Filme · {2} Serien¦{0} channels · {1} movies · {2} series¦{0} kanal · {1} film · {2} dizi¦{0} kanala · {1} filmova · {2} serija¦{0} kanala · {1} filmova · {2} serija¦{0} kanala · {1} filmova · {2} serija¦{0} canales · {1} películas · {2} series¦{0} chaînes · {1} films · {2} séries¦{0} canali · {1} film · {2} serie\n" +
    "Ladezustand¦Load status¦Yükleme durumu¦Stanje učitavanja¦Stanje učitavanja¦Stanje učitavanja¦Estado de carga¦État du chargement¦Stato di caricamento\n" +
    "Programm (EPG)¦Schedule (EPG)¦Program (EPG)¦Program (EPG)¦Program (EPG)¦Program (EPG)¦Programación (EPG)¦Programme (EPG)¦Programmi (EPG)\n" +
    "{0} · {1} Sender¦{0} · {1} channels¦{0} · {1} kanal¦{0} · {1} kanala¦{0} · {1} kanala¦{0} · {1} kanala¦{0} · {1} canales¦{0} · {1} chaînes¦{0} · {1} canali\n" +
    "lädt {0}/{1}¦loading {0}/{1}¦yükleniyor {0}/{1}¦učitavanje {0}/{1}¦učitavanje {0}/{1}¦učitavanje {0}/{1}¦cargando {0}/{1}¦chargement {0}/{1}¦caricamento {0}/{1}\n" +
    "kein TMDB-Schlüssel¦no TMDB key¦TMDB anahtarı yok¦nema TMDB ključa¦nema TMDB ključa¦nema TMDB ključa¦sin clave TMDB¦pas de clé TMDB¦nessuna chiave TMDB\n" +
    "Letzter Fehler¦Last error¦Son hata¦Zadnja greška¦Zadnja greška¦Poslednja greška¦Último error¦Dernière erreur¦Ultimo errore\n" +
    "Fehler seit Start¦Errors since start¦Başlangıçtan beri hatalar¦Greške od pokretanja¦Greške od pokretanja¦Greške od pokretanja¦Errores desde el inicio¦Erreurs depuis le démarrage¦Errori dall'avvio\n" +
    "Playlist neu laden¦Reload playlist¦Playlisti yeniden yükle¦Ponovo učitaj playlistu¦Ponovo učitaj playlistu¦Ponovo učitaj plejlistu¦Recargar lista¦Recharger la playlist¦Ricarica playlist\n" +
    "Bericht kopieren¦Copy report¦Raporu kopyala¦Kopiraj izvještaj¦Kopiraj izvještaj¦Kopiraj izveštaj¦Copiar informe¦Copier le rapport¦Copia rapporto\n" +
    "GALLERA Diagnose¦GALLERA diagnostics¦GALLERA tanılama¦GALLERA dijagnostika¦GALLERA dijagnostika¦GALLERA dijagnostika¦Diagnóstico GALLERA¦Diagnostic GALLERA¦Diagnostica GALLERA\n" +
    "Der Bericht enthält keine Adressen, Benutzernamen oder Passwörter. Er wird nur in die Zwischenablage kopiert und nirgendwohin gesendet." +
    "¦The report contains no addresses, usernames or passwords. It is only copied to the clipboard and not sent anywhere." +
    "¦Rapor adres, kullanıcı adı veya parola içermez. Yalnızca panoya kopyalanır, hiçbir yere gönderilmez." +
    "¦Izvještaj ne sadrži adrese, korisnička imena ni lozinke. Samo se kopira u međuspremnik i nikamo se ne šalje." +
    "¦Izvještaj ne sadrži adrese, korisnička imena ni lozinke. Samo se kopira u međuspremnik i nikamo se ne šalje." +
    "¦Izveštaj ne sadrži adrese, korisnička imena ni lozinke. Samo se kopira u međuspremnik i nigde se ne šalje." +
    "¦El informe no contiene direcciones, nombres de usuario ni contraseñas. Solo se copia al portapapeles y no se envía a ningún sitio." +
    "¦Le rapport ne contient ni adresses, ni identifiants, ni mots de passe. Il est seulement copié dans le presse-papiers et envoyé nulle part." +
    "¦Il rapporto non contiene indirizzi, nomi utente o password. Viene solo copiato negli appunti e non inviato da nessuna parte.\n" +
    "Tonspur¦Audio track¦Ses parçası¦Audio zapis¦Audio zapis¦Audio zapis¦Pista de audio¦Piste audio¦Traccia audio\n" +
    "Automatische Genres¦Automatic genres¦Otomatik türler¦Automatski žanrovi¦Automatski žanrovi¦Automatski žanrovi¦Géneros automáticos¦Genres automatiques¦Generi automatici\n" +
    "Aus = Kategorien deines Anbieters¦Off = your provider's categories¦Kapalı = sağlayıcınızın kategorileri¦Isključeno = kategorije tvog provajder¦Isključeno = kategorije tvog pružatelja¦Isključeno = kategorije tvog provajdera¦Desactivado = categorías de tu proveedor¦Désactivé = catégories de ton fournisseur¦Disattivato = categorie del tuo fornitore\n" +
    "Automatische Genres sortieren Titel nach Genre (Anime = Animation aus Japan). Beim ersten Mal dauert das einige Minuten, danach ist alles gespeichert. Aus = die Kategorien deines Anbieters in der Reihenfolge deines Anbieters. In der Ansicht „Kategorien“ kannst du jederzeit zwischen beiden wechseln." +
    "¦Automatic genres sort titles by genre (Anime = animation from Japan). The first time this takes a few minutes, afterwards everything is saved. Off = your provider's categories in your provider's order. In the “Categories” view you can switch between the two at any time." +
    "¦Otomatik türler yapımları türe göre sıralar (Anime = Japonya'dan animasyon). İlk seferde birkaç dakika sürer, sonra her şey kaydedilir. Kapalı = sağlayıcınızın kategorileri, sağlayıcınızın sırasıyla. “Kategoriler” görünümünde istediğiniz zaman ikisi arasında geçiş yapabilirsiniz." +
    "¦Automatski žanrovi razvrstavaju naslove po žanru (Anime = animacija iz Japana). Prvi put traje nekoliko minuta, poslije je sve spremljeno. Isključeno = kategorije tvog provajder redoslijedom tvog provajder. U prikazu „Kategorije“ možeš u svakom trenutku prebacivati između oba." +
    "¦Automatski žanrovi razvrstavaju naslove po žanru (Anime = animacija iz Japana). Prvi put traje nekoliko minuta, poslije je sve spremljeno. Isključeno = kategorije tvog pružatelja redoslijedom tvog pružatelja. U prikazu „Kategorije“ možeš u svakom trenutku prebacivati između oba." +
    "¦Automatski žanrovi razvrstavaju naslove po žanru (Anime = animacija iz Japana). Prvi put traje nekoliko minuta, posle je sve sačuvano. Isključeno = kategorije tvog provajdera redosledom tvog provajdera. U prikazu „Kategorije“ možeš u svakom trenutku da prebacuješ između oba." +
    "¦Los géneros automáticos ordenan los títulos por género (Anime = animación de Japón). La primera vez tarda unos minutos; después todo queda guardado. Desactivado = categorías de tu proveedor en su orden. En la vista «Categorías» puedes alternar entre ambos cuando quieras." +
    "¦Les genres automatiques trient les titres par genre (Anime = animation du Japon). La première fois, cela prend quelques minutes, ensuite tout est enregistré. Désactivé = catégories de ton fournisseur dans son ordre. Dans la vue « Catégories », tu peux basculer entre les deux à tout moment." +
    "¦I generi automatici ordinano i titoli per genere (Anime = animazione dal Giappone). La prima volta richiede alcuni minuti, poi tutto è salvato. Disattivato = categorie del tuo fornitore nel suo ordine. Nella vista «Categorie» puoi passare dall'una all'altra in qualsiasi momento.\n" +
    "Automatische Genres brauchen den TMDB-Schlüssel in Config.kt.¦Automatic genres need the TMDB key in Config.kt.¦Otomatik türler için Config.kt içinde TMDB anahtarı gerekir.¦Automatski žanrovi trebaju TMDB ključ u Config.kt.¦Automatski žanrovi trebaju TMDB ključ u Config.kt.¦Automatski žanrovi trebaju TMDB ključ u Config.kt.¦Los géneros automáticos necesitan la clave TMDB en Config.kt.¦Les genres automatiques nécessitent la clé TMDB dans Config.kt.¦I generi automatici richiedono la chiave TMDB in Config.kt.\n" +
    "TV-Programm (EPG)¦TV schedule (EPG)¦TV programı (EPG)¦TV program (EPG)¦TV program (EPG)¦TV program (EPG)¦Programación de TV (EPG)¦Programme TV (EPG)¦Programmi TV (EPG)\n" +
    "Programm bei {0} von {1} Sendern möglich¦Schedule available for {0} of {1} channels¦{0} / {1} kanal için program mevcut¦Program dostupan za {0} od {1} kanala¦Program dostupan za {0} od {1} kanala¦Program dostupan za {0} od {1} kanala¦Programación disponible para {0} de {1} canales¦Programme disponible pour {0} chaînes sur {1}¦Programma disponibile per {0} canali su {1}\n" +
    "XMLTV: {0}¦XMLTV: {0}¦XMLTV: {0}¦XMLTV: {0}¦XMLTV: {0}¦XMLTV: {0}¦XMLTV: {0}¦XMLTV : {0}¦XMLTV: {0}\n" +
    "Die App sucht die Programmdaten automatisch (Xtream-Schnittstelle oder XMLTV-Adresse aus der Playlist). Wenn dein Anbieter eine eigene XMLTV-Adresse nennt, trage sie hier ein.¦The app finds the schedule data automatically (Xtream interface or XMLTV address from the playlist). If your provider gives its own XMLTV address, enter it here.¦Uygulama program verilerini otomatik bulur (Xtream arayüzü veya playlistteki XMLTV adresi). Sağlayıcınız kendi XMLTV adresini veriyorsa buraya girin.¦Aplikacija automatski pronalazi podatke o programu (Xtream sučelje ili XMLTV adresa iz playliste). Ako tvoj provajder navodi vlastitu XMLTV adresu, upiši je ovdje.¦Aplikacija automatski pronalazi podatke o programu (Xtream sučelje ili XMLTV adresa iz playliste). Ako tvoj pružatelj navodi vlastitu XMLTV adresu, upiši je ovdje.¦Aplikacija automatski pronalazi podatke o programu (Xtream interfejs ili XMLTV adresa iz playliste). Ako tvoj provajder navodi sopstvenu XMLTV adresu, upiši je ovde.¦La app busca los datos de programación automáticamente (interfaz Xtream o dirección XMLTV de la lista). Si tu proveedor indica su propia dirección XMLTV, introdúcela aquí.¦L'app trouve les données de programme automatiquement (interface Xtream ou adresse XMLTV de la playlist). Si ton fournisseur donne sa propre adresse XMLTV, saisis-la ici.¦L'app trova automaticamente i dati del programma (interfaccia Xtream o indirizzo XMLTV dalla playlist). Se il tuo fornitore indica un proprio indirizzo XMLTV, inseriscilo qui.\n" +
    "Speichern & laden¦Save & load¦Kaydet ve yükle¦Spremi i učitaj¦Spremi i učitaj¦Sačuvaj i učitaj¦Guardar y cargar¦Enregistrer et charger¦Salva e carica\n" +
    "Neu laden¦Reload¦Yeniden yükle¦Ponovo učitaj¦Ponovo učitaj¦Ponovo učitaj¦Recargar¦Recharger¦Ricarica\n" +
    "Sender oder Kategorien als Favorit markieren: OK gedrückt halten oder Menü-Taste." +
    "¦Mark channels or categories as favorite: hold OK or press the Menu key." +
    "¦Kanalları veya kategorileri favori yapmak için: OK tuşunu basılı tutun veya Menü tuşuna basın." +
    "¦Označi kanale ili kategorije kao favorite: drži OK ili pritisni tipku Izbornik." +
    "¦Označi kanale ili kategorije kao favorite: drži OK ili pritisni tipku Izbornik." +
    "¦Označi kanale ili kategorije kao favorite: drži OK ili pritisni taster Meni." +
    "¦Marca canales o categorías como favoritos: mantén OK o pulsa la tecla Menú." +
    "¦Marquer des chaînes ou catégories en favori : maintiens OK ou appuie sur la touche Menu." +
    "¦Segna canali o categorie come preferiti: tieni premuto OK o premi il tasto Menu.\n" +
    "Meine Playlists ({0})¦My playlists ({0})¦Playlistlerim ({0})¦Moje playliste ({0})¦Moje playliste ({0})¦Moje plejliste ({0})¦Mis listas ({0})¦Mes playlists ({0})¦Le mie playlist ({0})\n" +
    "Aktivieren¦Activate¦Etkinleştir¦Aktiviraj¦Aktiviraj¦Aktiviraj¦Activar¦Activer¦Attiva\n" +
    "Umbenennen¦Rename¦Yeniden adlandır¦Preimenuj¦Preimenuj¦Preimenuj¦Renombrar¦Renommer¦Rinomina\n" +
    "Löschen¦Delete¦Sil¦Obriši¦Obriši¦Obriši¦Eliminar¦Supprimer¦Elimina\n" +
    "Name der Playlist¦Playlist name¦Playlist adı¦Naziv playliste¦Naziv playliste¦Naziv plejliste¦Nombre de la lista¦Nom de la playlist¦Nome della playlist\n" +
    "Name speichern¦Save name¦Adı kaydet¦Spremi naziv¦Spremi naziv¦Sačuvaj naziv¦Guardar nombre¦Enregistrer le nom¦Salva nome\n" +
    "+ Weitere Playlist hinzufügen¦+ Add another playlist¦+ Başka playlist ekle¦+ Dodaj još jednu playlistu¦+ Dodaj još jednu playlistu¦+ Dodaj još jednu plejlistu¦+ Añadir otra lista¦+ Ajouter une autre playlist¦+ Aggiungi un'altra playlist\n" +
    "Aktive Playlist neu laden¦Reload active playlist¦Etkin playlisti yeniden yükle¦Ponovo učitaj aktivnu playlistu¦Ponovo učitaj aktivnu playlistu¦Ponovo učitaj aktivnu plejlistu¦Recargar lista activa¦Recharger la playlist active¦Ricarica playlist attiva\n" +
    "Automatisch aktualisieren¦Update automatically¦Otomatik güncelle¦Automatsko ažuriranje¦Automatsko ažuriranje¦Automatsko ažuriranje¦Actualizar automáticamente¦Mettre à jour automatiquement¦Aggiorna automaticamente\n" +
    "Bei jedem Start¦At every start¦Her açılışta¦Pri svakom pokretanju¦Pri svakom pokretanju¦Pri svakom pokretanju¦En cada inicio¦À chaque démarrage¦A ogni avvio\n" +
    "Täglich¦Daily¦Günlük¦Dnevno¦Dnevno¦Dnevno¦Diariamente¦Quotidien¦Ogni giorno\n" +
    "Wöchentlich¦Weekly¦Haftalık¦Sedmično¦Tjedno¦Nedeljno¦Semanalmente¦Hebdomadaire¦Ogni settimana\n" +
    "Nur von Hand¦Manual only¦Yalnızca elle¦Samo ručno¦Samo ručno¦Samo ručno¦Solo manual¦Manuel uniquement¦Solo manuale\n" +
    "Playlist aktualisieren¦Update playlist¦Playlisti güncelle¦Ažuriraj playlistu¦Ažuriraj playlistu¦Ažuriraj plejlistu¦Actualizar lista¦Mettre à jour la playlist¦Aggiorna playlist\n" +
    "Abstand¦Interval¦Aralık¦Razmak¦Razmak¦Razmak¦Intervalo¦Intervalle¦Intervallo\n" +
    "alle {0} Stunden¦every {0} hours¦her {0} saatte¦svakih {0} sati¦svakih {0} sati¦svakih {0} sati¦cada {0} horas¦toutes les {0} heures¦ogni {0} ore\n" +
    "Wochentag¦Day of week¦Haftanın günü¦Dan u sedmici¦Dan u tjednu¦Dan u nedelji¦Día de la semana¦Jour de la semaine¦Giorno della settimana\n" +
    "Stunde¦Hour¦Saat¦Sat¦Sat¦Sat¦Hora¦Heure¦Ora\n" +
    "Minute¦Minute¦Dakika¦Minuta¦Minuta¦Minuta¦Minuto¦Minute¦Minuto\n" +
    "Zuletzt aktualisiert: ¦Last updated: ¦Son güncelleme: ¦Zadnje ažuriranje: ¦Zadnje ažuriranje: ¦Poslednje ažuriranje: ¦Última actualización: ¦Dernière mise à jour : ¦Ultimo aggiornamento: \n" +
    "noch nie¦never¦hiç¦nikad¦nikad¦nikad¦nunca¦jamais¦mai\n" +
    "Nächste Aktualisierung: ¦Next update: ¦Sonraki güncelleme: ¦Sljedeće ažuriranje: ¦Sljedeće ažuriranje: ¦Sledeće ažuriranje: ¦Próxima actualización: ¦Prochaine mise à jour : ¦Prossimo aggiornamento: \n" +
    "„Bei jedem Start“ lädt die Playlist bei jedem Öffnen der App. Die geplanten Varianten laufen auch im Hintergrund, solange das Gerät eingeschaltet und online ist, und holen verpasste Termine beim nächsten Start nach. „Nur von Hand“ nutzt immer den gespeicherten Stand; Neu laden geht jederzeit mit dem Knopf oben. Die Uhrzeit richtet sich nach deiner Zeitzone unter „Sprache & Region“." +
    "¦“At every start” loads the playlist each time the app opens. The scheduled options also run in the background while the device is on and online, and catch up missed times at the next start. “Manual only” always uses the saved copy; you can reload any time with the button above. The time follows your time zone under “Language & region”." +
    "¦“Her açılışta” uygulama her açıldığında playlisti yükler. Zamanlanmış seçenekler cihaz açık ve çevrimiçi olduğu sürece arka planda da çalışır ve kaçırılan zamanları sonraki açılışta telafi eder. “Yalnızca elle” her zaman kayıtlı kopyayı kullanır; yukarıdaki düğmeyle istediğiniz zaman yeniden yükleyebilirsiniz. Saat, “Dil ve bölge” altındaki saat diliminize göre belirlenir." +
    "¦„Pri svakom pokretanju“ učitava playlistu svaki put kad se aplikacija otvori. Planirane opcije rade i u pozadini dok je uređaj uključen i online te pri sljedećem pokretanju nadoknađuju propuštene termine. „Samo ručno“ uvijek koristi spremljenu verziju; ponovno učitavanje možeš pokrenuti bilo kada gumbom iznad. Vrijeme se ravna prema tvojoj vremenskoj zoni pod „Jezik i regija“." +
    "¦„Pri svakom pokretanju“ učitava playlistu svaki put kad se aplikacija otvori. Planirane opcije rade i u pozadini dok je uređaj uključen i online te pri sljedećem pokretanju nadoknađuju propuštene termine. „Samo ručno“ uvijek koristi spremljenu verziju; ponovno učitavanje možeš pokrenuti bilo kada gumbom iznad. Vrijeme se ravna prema tvojoj vremenskoj zoni pod „Jezik i regija“." +
    "¦„Pri svakom pokretanju“ učitava playlistu svaki put kad se aplikacija otvori. Planirane opcije rade i u pozadini dok je uređaj uključen i online te pri sledećem pokretanju nadoknađuju propuštene termine. „Samo ručno“ uvek koristi sačuvanu verziju; ponovno učitavanje možeš pokrenuti bilo kada dugmetom iznad. Vreme se ravna prema tvojoj vremenskoj zoni pod „Jezik i region“." +
    "¦«En cada inicio» carga la lista cada vez que se abre la app. Las opciones programadas también se ejecutan en segundo plano mientras el dispositivo esté encendido y conectado, y recuperan las citas perdidas en el siguiente inicio. «Solo manual» usa siempre la copia guardada; puedes recargar cuando quieras con el botón de arriba. La hora sigue tu zona horaria en «Idioma y región»." +
    "¦« À chaque démarrage » charge la playlist à chaque ouverture de l'app. Les options planifiées s'exécutent aussi en arrière-plan tant que l'appareil est allumé et en ligne, et rattrapent les échéances manquées au prochain démarrage. « Manuel uniquement » utilise toujours la copie enregistrée ; tu peux recharger à tout moment avec le bouton ci-dessus. L'heure suit ton fuseau horaire sous « Langue et région »." +
    "¦«A ogni avvio» carica la playlist a ogni apertura dell'app. Le opzioni pianificate vengono eseguite anche in background finché il dispositivo è acceso e online, e recuperano le scadenze perse al prossimo avvio. «Solo manuale» usa sempre la copia salvata; puoi ricaricare in qualsiasi momento con il pulsante sopra. L'ora segue il tuo fuso orario in «Lingua e regione».\n" +
    "Zugangsdaten werden nur auf diesem Gerät gespeichert und hier nicht angezeigt. Es ist immer eine Playlist aktiv. Mit „Aktivieren“ wechselst du die Liste." +
    "¦Login details are stored only on this device and not shown here. One playlist is always active. Use “Activate” to switch lists." +
    "¦Giriş bilgileri yalnızca bu cihazda saklanır ve burada gösterilmez. Her zaman bir playlist etkindir. Listeyi değiştirmek için “Etkinleştir”i kullanın." +
    "¦Pristupni podaci spremaju se samo na ovom uređaju i ovdje se ne prikazuju. Uvijek je aktivna jedna playlista. Pomoću „Aktiviraj“ mijenjaš popis." +
    "¦Pristupni podaci spremaju se samo na ovom uređaju i ovdje se ne prikazuju. Uvijek je aktivna jedna playlista. Pomoću „Aktiviraj“ mijenjaš popis." +
    "¦Pristupni podaci čuvaju se samo na ovom uređaju i ovde se ne prikazuju. Uvek je aktivna jedna plejlista. Pomoću „Aktiviraj“ menjaš spisak." +
    "¦Los datos de acceso se guardan solo en este dispositivo y no se muestran aquí. Siempre hay una lista activa. Con «Activar» cambias de lista." +
    "¦Les identifiants sont stockés uniquement sur cet appareil et ne sont pas affichés ici. Une playlist est toujours active. Avec « Activer », tu changes de liste." +
    "¦I dati di accesso sono salvati solo su questo dispositivo e non vengono mostrati qui. Una playlist è sempre attiva. Con «Attiva» cambi lista.\n" +
    "GALLERA Stream · Version ¦GALLERA Stream · Version ¦GALLERA Stream · Sürüm ¦GALLERA Stream · Verzija ¦GALLERA Stream · Verzija ¦GALLERA Stream · Verzija ¦GALLERA Stream · Versión ¦GALLERA Stream · Version ¦GALLERA Stream · Versione " +
    "\nGALLERA Stream ist ein Player und liefert selbst keine Inhalte. Nutze nur Quellen, für die du eine Berechtigung hast." +
    "¦GALLERA Stream is a player and provides no content itself. Only use sources you are authorized to use." +
    "¦GALLERA Stream bir oynatıcıdır ve kendisi içerik sağlamaz. Yalnızca kullanma yetkiniz olan kaynakları kullanın." +
    "¦GALLERA Stream je player i sam ne nudi sadržaj. Koristi samo izvore za koje imaš dozvolu." +
    "¦GALLERA Stream je player i sam ne nudi sadržaj. Koristi samo izvore za koje imaš dozvolu." +
    "¦GALLERA Stream je plejer i sam ne nudi sadržaj. Koristi samo izvore za koje imaš dozvolu." +
    "¦GALLERA Stream es un reproductor y no ofrece contenido propio. Usa solo fuentes para las que tengas autorización." +
    "¦GALLERA Stream est un lecteur et ne fournit aucun contenu. Utilise uniquement des sources pour lesquelles tu as une autorisation." +
    "¦GALLERA Stream è un lettore e non fornisce contenuti propri. Usa solo fonti per cui hai un'autorizzazione.\n" +
    "Dieses Produkt verwendet die TMDB-API, wird aber nicht von TMDB unterstützt oder zertifiziert. Intro-Zeiten: TheIntroDB." +
    "¦This product uses the TMDB API but is not endorsed or certified by TMDB. Intro times: TheIntroDB." +
    "¦Bu ürün TMDB API'sini kullanır ancak TMDB tarafından onaylanmamış veya sertifikalandırılmamıştır. Giriş süreleri: TheIntroDB." +
    "¦Ovaj proizvod koristi TMDB API, ali ga TMDB ne podržava niti certificira. Vremena uvoda: TheIntroDB." +
    "¦Ovaj proizvod koristi TMDB API, ali ga TMDB ne podržava niti certificira. Vremena uvoda: TheIntroDB." +
    "¦Ovaj proizvod koristi TMDB API, ali ga TMDB ne podržava niti certificira. Vremena uvoda: TheIntroDB." +
    "¦Este producto usa la API de TMDB pero no está respaldado ni certificado por TMDB. Tiempos de intro: TheIntroDB." +
    "¦Ce produit utilise l'API TMDB mais n'est ni soutenu ni certifié par TMDB. Durées d'intro : TheIntroDB." +
    "¦Questo prodotto usa l'API TMDB ma non è sostenuto né certificato da TMDB. Tempi dell'intro: TheIntroDB.\n" +
    "Systemeinstellungen der App¦App system settings¦Uygulamanın sistem ayarları¦Sistemske postavke aplikacije¦Sistemske postavke aplikacije¦Sistemska podešavanja aplikacije¦Ajustes del sistema de la app¦Réglages système de l'app¦Impostazioni di sistema dell'app\n" +
    "Setzt Ansicht, Design, Menü, Player, Ton und Start auf die Standardwerte. Playlists, Favoriten, Verlauf und Fortsetzen-Positionen bleiben erhalten. Zwischenspeicher leerst du unter „Speicher“." +
    "¦Resets view, design, menu, player, audio and start to defaults. Playlists, favorites, history and resume positions are kept. You clear the cache under “Storage”." +
    "¦Görünümü, tasarımı, menüyü, oynatıcıyı, sesi ve başlangıcı varsayılanlara döndürür. Playlistler, favoriler, geçmiş ve devam konumları korunur. Önbelleği “Depolama” altında temizlersiniz." +
    "¦Vraća prikaz, dizajn, izbornik, player, zvuk i pokretanje na zadane vrijednosti. Playliste, favoriti, povijest i pozicije nastavka ostaju sačuvani. Predmemoriju brišeš pod „Pohrana“." +
    "¦Vraća prikaz, dizajn, izbornik, player, zvuk i pokretanje na zadane vrijednosti. Playliste, favoriti, povijest i pozicije nastavka ostaju sačuvani. Predmemoriju brišeš pod „Pohrana“." +
    "¦Vraća prikaz, dizajn, meni, plejer, zvuk i pokretanje na zadate vrednosti. Plejliste, favoriti, istorija i pozicije nastavka ostaju sačuvani. Keš brišeš pod „Pohrana“." +
    "¦Restablece vista, diseño, menú, reproductor, audio e inicio a los valores predeterminados. Las listas, favoritos, historial y posiciones de reanudación se conservan. La caché se vacía en «Almacenamiento»." +
    "¦Réinitialise affichage, design, menu, lecteur, audio et démarrage aux valeurs par défaut. Playlists, favoris, historique et positions de reprise sont conservés. Le cache se vide sous « Stockage »." +
    "¦Ripristina vista, design, menu, player, audio e avvio ai valori predefiniti. Playlist, preferiti, cronologia e posizioni di ripresa vengono mantenuti. La cache si svuota in «Archiviazione».\n" +
    ""

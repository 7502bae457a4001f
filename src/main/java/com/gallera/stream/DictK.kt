package com.gallera.stream

// ============================================================
// STRINGS MIT ECHTEN SPRACHEN
// Format:  de¦en¦tr¦hr¦¦¦es¦fr¦it¦nl
// ============================================================
val DictK = """
# Playlist hinzufügen (kompakt)
Weiter ohne Playlist¦Continue without playlist¦Oynatma listesi olmadan devam et¦Nastavi bez liste¦¦¦Continuar sin lista¦Continuer sans playlist¦Continua senza playlist¦Verder zonder afspeellijst
MAC-Adresse¦MAC address¦MAC adresi¦MAC adresa¦¦¦Dirección MAC¦Adresse MAC¦Indirizzo MAC¦MAC-adres
Seriennummer (optional)¦Serial number (optional)¦Seri numarası (isteğe bağlı)¦Serijski broj (opcionalno)¦¦¦Número de serie (opcional)¦Numéro de série (facultatif)¦Numero di serie (facoltativo)¦Serienummer (optioneel)
Device ID (optional)¦Device ID (optional)¦Device ID (isteğe bağlı)¦Device ID (opcionalno)¦¦¦Device ID (opcional)¦Device ID (facultatif)¦Device ID (facoltativo)¦Device ID (optioneel)
Device ID 2 (optional)¦Device ID 2 (optional)¦Device ID 2 (isteğe bağlı)¦Device ID 2 (opcionalno)¦¦¦Device ID 2 (opcional)¦Device ID 2 (facultatif)¦Device ID 2 (facoltativo)¦Device ID 2 (optioneel)
Seriennummer und Device IDs nur eintragen, wenn dein Anbieter sie verlangt (wie bei TiviMate oder STB Emu). Leer = die App erzeugt eigene Werte.¦Only enter the serial number and device IDs if your provider requires them (as with TiviMate or STB Emu). Empty = the app generates its own values.¦Seri numarasını ve cihaz kimliklerini yalnızca sağlayıcın istiyorsa gir (TiviMate veya STB Emu'daki gibi). Boş = uygulama kendi değerlerini üretir.¦Serijski broj i Device ID unesi samo ako ih tvoj provajder traži (kao kod TiviMate ili STB Emu). Prazno = aplikacija sama generira vrijednosti.¦¦¦Introduce el número de serie y los Device ID solo si tu proveedor los exige (como en TiviMate o STB Emu). Vacío = la app genera sus propios valores.¦Saisis le numéro de série et les Device ID uniquement si ton fournisseur les exige (comme dans TiviMate ou STB Emu). Vide = l'appli génère ses propres valeurs.¦Inserisci numero di serie e Device ID solo se il tuo fornitore li richiede (come in TiviMate o STB Emu). Vuoto = l'app genera valori propri.¦Vul serienummer en Device ID's alleen in als je aanbieder ze vereist (zoals bij TiviMate of STB Emu). Leeg = de app maakt eigen waarden.
# Update-Hinweis beim Start
Update verfügbar¦Update available¦Güncelleme mevcut¦Dostupno ažuriranje¦¦¦Actualización disponible¦Mise à jour disponible¦Aggiornamento disponibile¦Update beschikbaar
Neue Version {0} (installiert: {1})¦New version {0} (installed: {1})¦Yeni sürüm {0} (yüklü: {1})¦Nova verzija {0} (instalirano: {1})¦¦¦Nueva versión {0} (instalada: {1})¦Nouvelle version {0} (installée : {1})¦Nuova versione {0} (installata: {1})¦Nieuwe versie {0} (geïnstalleerd: {1})
Deine Playlists und Einstellungen bleiben erhalten. Android fragt vor der Installation einmal nach.¦Your playlists and settings are kept. Android asks once before installing.¦Oynatma listelerin ve ayarların korunur. Android kurulumdan önce bir kez sorar.¦Tvoje liste i postavke ostaju sačuvane. Android te jednom pita prije instalacije.¦¦¦Tus listas y ajustes se conservan. Android pregunta una vez antes de instalar.¦Tes playlists et réglages sont conservés. Android demande une fois avant l'installation.¦Le tue playlist e impostazioni restano. Android chiede una volta prima dell'installazione.¦Je afspeellijsten en instellingen blijven behouden. Android vraagt één keer voor de installatie.
Jetzt aktualisieren¦Update now¦Şimdi güncelle¦Ažuriraj sada¦¦¦Actualizar ahora¦Mettre à jour maintenant¦Aggiorna ora¦Nu updaten
Später¦Later¦Sonra¦Kasnije¦¦¦Más tarde¦Plus tard¦Più tardi¦Later
# Gesehen-Markierung, Verlauf, Tastatur (nur Englisch; weitere Sprachen fallen auf Englisch zurück)
Staffel gesehen¦Season watched
Staffel zurücksetzen¦Reset season
Serie gesehen¦Series watched
Serie zurücksetzen¦Reset series
Als gesehen markieren¦Mark as watched
Als ungesehen markieren¦Mark as unwatched
Aus „Zuletzt geschaut“ entfernen¦Remove from “Recently watched”
OK lange drücken = als gesehen markieren¦Hold OK = mark as watched
OK lange drücken = als ungesehen markieren¦Hold OK = mark as unwatched
Tastatur des Geräts in der Suche¦Device keyboard in search
Aus: die eingebaute Tastatur der App. An: die Tastatur deines Geräts (z. B. Gboard) mit allen Sprachen, Sprachfunktion und Einfügen. Mit OK auf das Suchfeld wird sie geöffnet.¦Off: the app's built-in keyboard. On: your device's keyboard (e.g. Gboard) with all languages, voice input and paste. Press OK on the search field to open it.
"""

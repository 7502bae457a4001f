#!/usr/bin/env bash
# Smoke check of the local stand-ins (run.py must be running): requests the URLs the way the
# app's client code builds them and prints status and the start of each answer.
set -u
cd "$(dirname "$0")/.."
. run/keys.env
P=http://127.0.0.1:${STUB_PORT:-8100}; X="username=demo&password=demo"; Y=$(date -u +%Y%m%d)
get() { printf '%s\n  ' "$1"; curl -s -m 10 --cacert run/cert.pem \
  --resolve "$(echo "$1" | sed -E 's#https?://([^/:]+).*#\1#'):443:127.0.0.1" "${@:2}" "$1" | head -c 160; echo; }
get "$P/get.php?$X&type=m3u_plus&output=ts"
get "$P/xmltv.php?$X"
for a in "" "&action=get_live_categories" "&action=get_live_streams" "&action=get_vod_streams" \
         "&action=get_series" "&action=get_series_info&series_id=301" "&action=get_vod_info&vod_id=201" \
         "&action=get_short_epg&stream_id=101&limit=8"; do get "$P/player_api.php?$X$a"; done
get "$P/live/demo/demo/101.ts" -o /dev/null -w '%{http_code} %{content_type} %{size_download} bytes'
S="$P/stalker_portal/server/load.php"; H="Cookie: mac=00:1A:79:00:00:01; stb_lang=en; timezone=Europe/Berlin"
T=$(curl -s -H "$H" "$S?type=stb&action=handshake&token=&prehash=0&JsHttpRequest=1-xml" | sed -E 's/.*"token":"([^"]+)".*/\1/')
get "$S?type=itv&action=get_all_channels&JsHttpRequest=1-xml" -H "$H" -H "Authorization: Bearer $T"
get "$S?type=itv&action=create_link&cmd=ffmpeg%20http%3A%2F%2Flocalhost%2Fch%2F101&series=&forced_storage=undefined&disable_ad=0&download=0&JsHttpRequest=1-xml" -H "$H" -H "Authorization: Bearer $T"
get "https://api.themoviedb.org/3/configuration?api_key=$STUB_TMDB_KEY"
get "https://api.themoviedb.org/3/search/movie?api_key=$STUB_TMDB_KEY&language=de-DE&query=Harbour%20Lights&year=2019"
get "https://api.themoviedb.org/3/tv/9101/season/1?api_key=$STUB_TMDB_KEY&language=de-DE"
get "https://www.omdbapi.com/?apikey=$STUB_OMDB_KEY&i=tt0111161"
get "https://api.theintrodb.org/v3/media?tmdb_id=9101&season=1&episode=1&duration_ms=2700000"
get "https://site.api.espn.com/apis/site/v2/sports/soccer/ger.1/scoreboard?dates=$Y"
get "https://site.api.espn.com/apis/v2/sports/soccer/ger.1/standings"
get "https://panel.example/api/dns.php"
get "https://api.github.com/repos/example-owner/example-app/releases/latest"

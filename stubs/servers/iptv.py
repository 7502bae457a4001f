"""Stand-in for an IPTV provider, for local runs: plain M3U + XMLTV, an Xtream-Codes style
player_api.php / get.php / xmltv.php with live, movie, series and timeshift stream paths, and a
Stalker (MAG) portal. Everything follows from stubs/data/iptv.json; streams are generated."""
import base64, re, secrets, time
from datetime import datetime, timezone, timedelta
from xml.sax.saxutils import escape, quoteattr
from common import load, js, text, media_reply, png, NOT_FOUND

try:
    from zoneinfo import ZoneInfo
except ImportError:  # pragma: no cover
    ZoneInfo = None


def tz(d):
    try:
        return ZoneInfo(d.get("timezone", "UTC")) if ZoneInfo else timezone.utc
    except Exception:
        return timezone.utc


def authed(d, u, p):
    a = d["account"]
    return u == a["username"] and p == a["password"]


def cat_name(cats, cid):
    return next((c["name"] for c in cats if c["id"] == cid), "Sonstige")


def programmes(d, ch, now=None):
    """The channel's programmes: slots of slot_minutes from the archive window (at least 6 h back)
    to 24 h ahead, titles taken in turn from the channel's list."""
    now = int(now or time.time())
    slot = int(d.get("slot_minutes", 60)) * 60
    first = (now - max(ch.get("archive_days", 0) * 86400, 6 * 3600)) // slot * slot
    out = []
    for s in range(first, now + 86400, slot):
        t, desc = ch["programmes"][(s // slot) % len(ch["programmes"])]
        out.append((s, s + slot, t, desc))
    return out


# ---- M3U / XMLTV -------------------------------------------------------------------------

def m3u(d, origin, u, p, ext="ts"):
    lines = ['#EXTM3U url-tvg="%s/xmltv.php?username=%s&password=%s"' % (origin, u, p)]
    for ch in d["channels"]:
        cu = ' catchup="xc" catchup-days="%d"' % ch["archive_days"] if ch.get("archive_days") else ""
        lines.append('#EXTINF:-1 tvg-id="%s" tvg-name="%s" tvg-logo="%s/img/ch%d.png" group-title="%s"%s,%s'
                     % (ch["tvg_id"], ch["name"], origin, ch["id"], cat_name(d["live_categories"], ch["category"]),
                        cu, ch["name"]))
        lines.append("%s/live/%s/%s/%d.%s" % (origin, u, p, ch["id"], ext))
    for m in d["movies"]:
        lines.append('#EXTINF:-1 tvg-logo="%s/img/vod%d.png" group-title="%s",%s (%d)'
                     % (origin, m["id"], cat_name(d["vod_categories"], m["category"]), m["name"], m["year"]))
        lines.append("%s/movie/%s/%s/%d.%s" % (origin, u, p, m["id"], m["ext"]))
    for s in d["series"]:
        for sn, eps in sorted(s["seasons"].items(), key=lambda x: int(x[0])):
            for i, e in enumerate(eps, 1):
                lines.append('#EXTINF:-1 tvg-logo="%s/img/ser%d.png" group-title="%s",%s S%02dE%02d'
                             % (origin, s["id"], cat_name(d["series_categories"], s["category"]), s["name"], int(sn), i))
                lines.append("%s/series/%s/%s/%d.%s" % (origin, u, p, e["id"], e["ext"]))
    return text("\n".join(lines) + "\n", ctype="audio/x-mpegurl; charset=utf-8")


def xmltv(d):
    z = tz(d)
    f = lambda s: datetime.fromtimestamp(s, z).strftime("%Y%m%d%H%M%S %z")
    x = ['<?xml version="1.0" encoding="UTF-8"?>', '<tv generator-info-name="local stand-in">']
    for ch in d["channels"]:
        x.append('<channel id=%s><display-name>%s</display-name></channel>' % (quoteattr(ch["tvg_id"]), escape(ch["name"])))
    for ch in d["channels"]:
        for s, e, t, desc in programmes(d, ch):
            x.append('<programme start="%s" stop="%s" channel=%s><title>%s</title><desc>%s</desc></programme>'
                     % (f(s), f(e), quoteattr(ch["tvg_id"]), escape(t), escape(desc)))
    x.append("</tv>")
    return text("\n".join(x) + "\n", ctype="application/xml; charset=utf-8")


# ---- Xtream player_api -------------------------------------------------------------------

def b64(s):
    return base64.b64encode(s.encode()).decode()


def listings(d, ch, now, only_now):
    z = tz(d)
    out = []
    for s, e, t, desc in programmes(d, ch, now):
        if only_now and e <= now:
            continue
        out.append({"id": str(s), "epg_id": ch["tvg_id"], "title": b64(t), "lang": "de",
                    "start": datetime.fromtimestamp(s, z).strftime("%Y-%m-%d %H:%M:%S"),
                    "end": datetime.fromtimestamp(e, z).strftime("%Y-%m-%d %H:%M:%S"),
                    "description": b64(desc), "channel_id": ch["tvg_id"],
                    "start_timestamp": str(s), "stop_timestamp": str(e),
                    "now_playing": 1 if s <= now < e else 0,
                    "has_archive": 1 if ch.get("archive_days") and e <= now else 0})
    return out


def player_api(d, r):
    q, now = r.q, int(time.time())
    if not authed(d, q.get("username"), q.get("password")):
        return js({"user_info": {"auth": 0}})
    a, act = d["account"], q.get("action")
    cat = q.get("category_id")
    pick = lambda lst: [x for x in lst if not cat or x["category"] == cat]
    host = r.headers.get("Host", "127.0.0.1:80")
    if act is None:
        return js({"user_info": {"username": a["username"], "password": a["password"], "message": "local stand-in",
                                 "auth": 1, "status": a["status"], "exp_date": str(now + a["days_left"] * 86400),
                                 "is_trial": "0", "active_cons": "0", "created_at": str(now - 86400 * 100),
                                 "max_connections": str(a["max_connections"]), "allowed_output_formats": ["m3u8", "ts"]},
                   "server_info": {"url": host.split(":")[0], "port": (host.split(":") + ["80"])[1],
                                   "server_protocol": "http", "timezone": d.get("timezone", "UTC"),
                                   "timestamp_now": now,
                                   "time_now": datetime.fromtimestamp(now, tz(d)).strftime("%Y-%m-%d %H:%M:%S")}})
    cats = {"get_live_categories": "live_categories", "get_vod_categories": "vod_categories",
            "get_series_categories": "series_categories"}
    if act in cats:
        return js([{"category_id": c["id"], "category_name": c["name"], "parent_id": 0} for c in d[cats[act]]])
    img = r.origin + "/img/"
    if act == "get_live_streams":
        return js([{"num": i + 1, "name": c["name"], "stream_type": "live", "stream_id": c["id"],
                    "stream_icon": "%sch%d.png" % (img, c["id"]), "epg_channel_id": c["tvg_id"], "added": "0",
                    "category_id": c["category"], "category_ids": [int(c["category"])],
                    "tv_archive": 1 if c.get("archive_days") else 0, "tv_archive_duration": c.get("archive_days", 0)}
                   for i, c in enumerate(pick(d["channels"]))])
    if act == "get_vod_streams":
        return js([{"num": i + 1, "name": m["name"], "stream_type": "movie", "stream_id": m["id"],
                    "stream_icon": "%svod%d.png" % (img, m["id"]), "rating": str(m["rating"]), "year": str(m["year"]),
                    "added": "0", "category_id": m["category"], "container_extension": m["ext"],
                    "tmdb": str(m.get("tmdb_id", ""))} for i, m in enumerate(pick(d["movies"]))])
    if act == "get_series":
        return js([series_obj(s, img) | {"num": i + 1} for i, s in enumerate(pick(d["series"]))])
    if act == "get_series_info":
        s = next((s for s in d["series"] if str(s["id"]) == q.get("series_id")), None)
        if not s:
            return js([])
        eps = {sn: [{"id": str(e["id"]), "episode_num": i, "title": "%s - S%02dE%02d - %s" % (s["name"], int(sn), i, e["title"]),
                     "container_extension": e["ext"], "season": int(sn),
                     "info": {"duration_secs": 2700, "movie_image": "%sser%d.png" % (img, s["id"])}}
                    for i, e in enumerate(es, 1)] for sn, es in s["seasons"].items()}
        return js({"seasons": [{"season_number": int(sn), "name": "Staffel %s" % sn, "episode_count": len(es)}
                               for sn, es in s["seasons"].items()],
                   "info": series_obj(s, img), "episodes": eps})
    if act == "get_vod_info":
        m = next((m for m in d["movies"] if str(m["id"]) == q.get("vod_id")), None)
        if not m:
            return js({"info": [], "movie_data": []})
        return js({"info": {"tmdb_id": str(m.get("tmdb_id", "")), "name": m["name"], "plot": m["plot"],
                            "description": m["plot"], "movie_image": "%svod%d.png" % (img, m["id"]),
                            "cover_big": "%svod%d.png" % (img, m["id"]), "rating": str(m["rating"]),
                            "rating_5based": round(m["rating"] / 2, 1), "genre": m["genre"],
                            "releasedate": "%d-01-01" % m["year"], "duration_secs": m["duration_secs"],
                            "duration": time.strftime("%H:%M:%S", time.gmtime(m["duration_secs"])),
                            "youtube_trailer": "", "backdrop_path": ["%svodbg%d.png" % (img, m["id"])]},
                   "movie_data": {"stream_id": m["id"], "name": m["name"], "added": "0",
                                  "category_id": m["category"], "container_extension": m["ext"]}})
    if act in ("get_short_epg", "get_simple_data_table"):
        ch = next((c for c in d["channels"] if str(c["id"]) == q.get("stream_id")), None)
        if not ch:
            return js({"epg_listings": []})
        lst = listings(d, ch, now, act == "get_short_epg")
        if act == "get_short_epg":
            lst = lst[:int(q.get("limit") or 4)]
        return js({"epg_listings": lst})
    return js([])


def series_obj(s, img):
    return {"series_id": s["id"], "name": s["name"], "cover": "%sser%d.png" % (img, s["id"]),
            "cover_big": "%sser%d.png" % (img, s["id"]), "plot": s["plot"],
            "genre": s["genre"], "releaseDate": "%d-01-01" % s["year"], "rating": str(s["rating"]),
            "category_id": s["category"], "backdrop_path": ["%sserbg%d.png" % (img, s["id"])],
            "tmdb": str(s.get("tmdb_id", ""))}


def stream(d, r):
    """live/ movie/ series/ timeshift/ paths (and the short live form /user/pass/id)."""
    parts = r.path.strip("/").split("/")
    kind = parts[0] if parts[0] in ("live", "movie", "series", "timeshift") else "live"
    if kind == "live" and parts[0] != "live":
        parts = ["live"] + parts
    if len(parts) < 4 or not authed(d, parts[1], parts[2]):
        return text("unauthorized", 401)
    sid = re.sub(r"\..*$", "", parts[-1])
    if kind == "live":
        ok = any(str(c["id"]) == sid for c in d["channels"])
    elif kind == "movie":
        ok = any(str(m["id"]) == sid for m in d["movies"])
    elif kind == "series":
        ok = any(str(e["id"]) == sid for s in d["series"] for es in s["seasons"].values() for e in es)
    else:  # timeshift/u/p/{minutes}/{Y-m-d:H-M}/{id}.ext
        ch = next((c for c in d["channels"] if str(c["id"]) == sid), None)
        try:
            start = datetime.strptime(parts[4], "%Y-%m-%d:%H-%M").replace(tzinfo=tz(d)).timestamp()
        except (ValueError, IndexError):
            return text("bad timeshift date", 400)
        ok = ch is not None and ch.get("archive_days", 0) > 0 and \
            time.time() - ch["archive_days"] * 86400 - 1800 <= start <= time.time()
    return media_reply(r.path, live_hls_seq=(kind == "live")) if ok else NOT_FOUND()


# ---- Stalker portal ----------------------------------------------------------------------

TOKENS = {}  # token -> mac


def stalker(d, r):
    q = r.q
    typ, act = q.get("type"), q.get("action")
    mac = (re.search(r"mac=([0-9A-Fa-f:]+)", r.headers.get("Cookie", "")) or [None, ""])[1].upper()
    allowed = [m.upper() for m in d.get("stalker_macs", [])]
    if act == "handshake":
        if allowed and mac not in allowed:
            return text("Authorization failed.")
        tok = secrets.token_hex(16).upper()
        TOKENS[tok] = mac
        return js({"js": {"token": tok, "random": secrets.token_hex(20)}})
    auth = r.headers.get("Authorization", "")
    if TOKENS.get(auth[7:]) is None or TOKENS.get(auth[7:]) != mac:
        return text("Authorization failed.")
    img = r.origin + "/img/"
    if act == "get_profile":
        return js({"js": {"id": 1, "name": "stand-in", "mac": mac, "status": 0, "blocked": "0",
                          "expire_billing_date": "0000-00-00 00:00:00", "locale": "de_DE.utf8"}})
    if typ == "itv" and act == "get_genres":
        return js({"js": [{"id": "*", "title": "All"}] + [{"id": c["id"], "title": c["name"]} for c in d["live_categories"]]})
    if typ in ("vod", "series") and act == "get_categories":
        cats = d["vod_categories" if typ == "vod" else "series_categories"]
        return js({"js": [{"id": "*", "title": "All"}] + [{"id": c["id"], "title": c["name"]} for c in cats]})
    if act == "create_link":
        return create_link(d, r)
    chans = [{"id": str(c["id"]), "name": c["name"], "number": str(i + 1), "cmd": "ffmpeg http://localhost/ch/%d" % c["id"],
              "logo": "%sch%d.png" % (img, c["id"]), "tv_genre_id": c["category"], "xmltv_id": c["tvg_id"],
              "tv_archive": 1 if c.get("archive_days") else 0, "tv_archive_duration": c.get("archive_days", 0) * 24}
             for i, c in enumerate(d["channels"])]
    if typ == "itv" and act == "get_all_channels":
        return js({"js": {"total_items": len(chans), "max_page_items": len(chans), "data": chans}})
    if act != "get_ordered_list":
        return js({"js": []})
    if typ == "itv":
        g = q.get("genre", "*")
        rows = [c for c in chans if g in ("*", "", c["tv_genre_id"])]
    elif q.get("movie_id"):  # seasons, or the episodes of one season, of a series
        s = next((s for s in d["series"] if str(s["id"]) == q["movie_id"].split(":")[0]), None)
        seasons = sorted(s["seasons"].items(), key=lambda x: int(x[0])) if s else []
        sid = q.get("season_id", "0")
        if sid in ("0", ""):
            rows = [{"id": "%d:%s" % (s["id"], sn), "name": "Season %s" % sn, "is_season": 1, "season_number": sn,
                     "cmd": "/media/series_%d_s%s.mpg" % (s["id"], sn), "series": list(range(1, len(es) + 1))}
                    for sn, es in seasons]
        else:
            sn = sid.split(":")[-1]
            rows = [{"id": str(e["id"]), "name": "Episode %d" % i, "series_number": i,
                     "cmd": "/media/episode_%d.mpg" % e["id"]} for i, e in enumerate(dict(seasons).get(sn, []), 1)]
    elif typ == "vod":
        c = q.get("category", "*")
        rows = [{"id": str(m["id"]), "name": m["name"], "year": str(m["year"]), "is_series": "0",
                 "cmd": "/media/file_%d.mpg" % m["id"], "screenshot_uri": "%svod%d.png" % (img, m["id"]),
                 "description": m["plot"], "rating_imdb": str(m["rating"]), "category_id": m["category"]}
                for m in d["movies"] if c in ("*", "", m["category"])]
    else:
        c = q.get("category", "*")
        rows = [{"id": str(s["id"]), "series_id": str(s["id"]), "name": s["name"], "year": str(s["year"]), "is_series": "1",
                 "screenshot_uri": "%sser%d.png" % (img, s["id"]), "description": s["plot"], "category_id": s["category"]}
                for s in d["series"] if c in ("*", "", s["category"])]
    per, p = 14, max(1, int(q.get("p") or 1))
    return js({"js": {"total_items": len(rows), "max_page_items": per, "selected_item": 0, "cur_page": p,
                      "data": rows[(p - 1) * per:p * per]}})


def create_link(d, r):
    cmd, ser = r.q.get("cmd", ""), r.q.get("series", "")
    tok = r.headers.get("Authorization", "")[7:][:8]
    m = re.search(r"/ch/(\d+)", cmd)
    if m and any(c["id"] == int(m[1]) for c in d["channels"]):
        url = "%s/play/%s/live/%s.ts" % (r.origin, tok, m[1])
    elif (m := re.search(r"file_(\d+)", cmd)) and any(x["id"] == int(m[1]) for x in d["movies"]):
        url = "%s/play/%s/movie/%s.ts" % (r.origin, tok, m[1])
    elif (m := re.search(r"episode_(\d+)", cmd)):
        url = "%s/play/%s/episode/%s.ts" % (r.origin, tok, m[1])
    elif (m := re.search(r"series_(\d+)_s(\d+)", cmd)) and ser.isdigit():
        s = next((s for s in d["series"] if s["id"] == int(m[1])), None)
        es = (s or {}).get("seasons", {}).get(m[2], [])
        if not 1 <= int(ser) <= len(es):
            return js({"js": {"cmd": "", "error": "nothing_to_play"}})
        url = "%s/play/%s/episode/%d.ts" % (r.origin, tok, es[int(ser) - 1]["id"])
    else:
        return js({"js": {"cmd": "", "error": "nothing_to_play"}})
    return js({"js": {"id": "1", "cmd": "ffmpeg " + url}})


STALKER_PATHS = ("/portal.php", "/server/load.php", "/stalker_portal/server/load.php", "/c/portal.php",
                 "/stalker_portal/c/portal.php")


def route(r):
    d = load("iptv.json")
    p = r.path
    if p in STALKER_PATHS:
        return stalker(d, r)
    if p == "/player_api.php":
        return player_api(d, r)
    if p == "/playlist.m3u":
        a = d["account"]
        return m3u(d, r.origin, a["username"], a["password"])
    if p == "/get.php":
        if not authed(d, r.q.get("username"), r.q.get("password")):
            return text("unauthorized", 401)
        return m3u(d, r.origin, r.q["username"], r.q["password"], "m3u8" if r.q.get("output") in ("hls", "m3u8") else "ts")
    if p in ("/xmltv.php", "/epg.xml"):
        if p == "/xmltv.php" and not authed(d, r.q.get("username"), r.q.get("password")):
            return text("unauthorized", 401)
        return xmltv(d)
    if p.startswith("/img/") and p.endswith(".png"):
        return png(160, 240, p)
    if p.startswith("/play/"):  # links made by the portal's create_link: /play/{token}/{kind}/{id}.ts
        parts = p.split("/")
        ids = {"live": [c["id"] for c in d["channels"]], "movie": [m["id"] for m in d["movies"]],
               "episode": [e["id"] for s in d["series"] for es in s["seasons"].values() for e in es]}
        ok = len(parts) == 5 and any(t.startswith(parts[2]) for t in TOKENS) and \
            parts[4].split(".")[0] in map(str, ids.get(parts[3], []))
        return media_reply(p) if ok else NOT_FOUND()
    if p.count("/") >= 3:
        return stream(d, r)
    return NOT_FOUND()

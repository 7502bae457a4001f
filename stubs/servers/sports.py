"""Stand-in for the sports scores API the sports hub reads (scoreboard, summary, standings,
statistics, teams, athletes, news), for local runs. Leagues, teams and games come from
stubs/data/sports.json; game days are relative to today, so state, clock and score follow the
current time."""
import re, time
from datetime import datetime, timezone, timedelta
from common import load, js, png, NOT_FOUND


def start_of(g):
    now = time.time()
    if "start_in_min" in g:
        return int(now // 3600 * 3600 + g["start_in_min"] * 60)
    day = datetime.now(timezone.utc).replace(hour=0, minute=0, second=0, microsecond=0) + timedelta(days=g["day"])
    hh, mm = map(int, g["time"].split(":"))
    return int((day + timedelta(hours=hh, minutes=mm)).timestamp())


def progress(l, g):
    """(state, fraction of play 0..1, period, clock text, short detail, status name)."""
    st, now, total = start_of(g), time.time(), l["minutes"] * 60
    if now < st:
        d = datetime.fromtimestamp(st, timezone.utc)
        return "pre", 0.0, 0, "", d.strftime("%m/%d - %H:%M UTC"), "STATUS_SCHEDULED"
    if now >= st + total:
        return "post", 1.0, l["periods"], "", "FT" if l["periods"] == 2 else "Final", "STATUS_FINAL"
    frac = (now - st) / total
    per = min(l["periods"], 1 + int(frac * l["periods"]))
    if l["periods"] == 2:  # football minutes: 45 + 15 min break + 45
        m = int((now - st) / 60)
        minute = m + 1 if m < 45 else (45 if m < 60 else min(90, m - 14))
        if 45 <= m < 60:
            return "in", 45 / 90, 1, "45'", "HT", "STATUS_HALFTIME"
        return "in", minute / 90, 1 if m < 45 else 2, "%d'" % minute, "%d'" % minute, "STATUS_IN_PROGRESS"
    return "in", frac, per, "%d:00" % (12 - int(frac * l["periods"] * 12) % 12), "Q%d" % per, "STATUS_IN_PROGRESS"


def scores(l, g, frac):
    if "goals" in g:
        lim = frac * 90
        return [sum(1 for m, side, _ in g["goals"] if side == s and m <= lim) for s in ("home", "away")]
    return [int(x * frac) for x in g.get("score", [0, 0])]


def team_obj(r, t):
    logo = "%s/img/team-%s.png" % (r.origin, t["id"])
    return {"id": t["id"], "displayName": t["name"], "shortDisplayName": t["short"], "abbreviation": t["abbr"],
            "color": t["color"], "logo": logo, "logos": [{"href": logo}]}


def records(l):
    """Wins/ties/losses/points/goal difference per team from the finished games."""
    rec = {t["id"]: {"w": 0, "d": 0, "l": 0, "gf": 0, "ga": 0, "res": []} for t in l["teams"]}
    for g in sorted(l["games"], key=start_of):
        state, frac, *_ = progress(l, g)
        if state != "post":
            continue
        h, a = scores(l, g, 1.0)
        for tid, f, x in ((g["home"], h, a), (g["away"], a, h)):
            e = rec[tid]
            e["gf"] += f; e["ga"] += x
            k = "w" if f > x else ("l" if f < x else "d")
            e[k] += 1; e["res"].append(k.upper())
    pts = l.get("points")
    for e in rec.values():
        e["pts"] = e["w"] * pts[0] + e["d"] * pts[1] if pts else e["w"]
        e["gp"] = e["w"] + e["d"] + e["l"]
    order = sorted(rec, key=lambda k: (-rec[k]["pts"], -(rec[k]["gf"] - rec[k]["ga"]), -rec[k]["gf"]))
    for i, k in enumerate(order):
        rec[k]["rank"] = i + 1
    return rec, order


def event(r, l, g, with_lines=True):
    teams = {t["id"]: t for t in l["teams"]}
    state, frac, per, clock, detail, name = progress(l, g)
    sc = scores(l, g, frac)
    rec, _ = records(l)
    comps = []
    for i, side in enumerate(("home", "away")):
        t = teams[g[side]]
        e = rec[t["id"]]
        c = {"id": t["id"], "homeAway": side, "team": team_obj(r, t), "score": str(sc[i]) if state != "pre" else "",
             "records": [{"summary": "%d-%d-%d" % (e["w"], e["d"], e["l"]) if l.get("points") else "%d-%d" % (e["w"], e["l"])}]}
        if state == "post":
            c["winner"] = sc[i] > sc[1 - i]
        if with_lines and state != "pre":
            c["linescores"] = [{"displayValue": str(v)} for v in period_split(l, g, side, sc[i], per)]
        comps.append(c)
    st = {"displayClock": clock, "period": per, "type": {"state": state, "shortDetail": detail, "name": name,
                                                         "detail": detail, "completed": state == "post"}}
    iso = datetime.fromtimestamp(start_of(g), timezone.utc).strftime("%Y-%m-%dT%H:%MZ")
    comp = {"id": g["id"], "date": iso, "competitors": comps, "status": st,
            "venue": {"fullName": teams[g["home"]]["venue"]},
            "broadcasts": [{"names": [g["tv"]]}] if g.get("tv") else []}
    return {"id": g["id"], "date": iso, "name": "%s at %s" % (teams[g["away"]]["name"], teams[g["home"]]["name"]),
            "status": st, "competitions": [comp]}


def period_split(l, g, side, total, per):
    if "goals" in g:
        return [sum(1 for m, s, _ in g["goals"] if s == side and (m <= 45) == (p == 1) and
                    m <= scores_limit(l, g)) for p in range(1, per + 1)]
    base = [total // max(per, 1)] * per
    if per:
        base[-1] += total - sum(base)
    return base


def scores_limit(l, g):
    return progress(l, g)[1] * 90


def league_of(path):
    return next((l for l in load("sports.json")["leagues"] if l["path"] == path), None)


def scoreboard(r, path):
    l = league_of(path)
    if not l:
        return js({"leagues": [], "events": []})
    ymd = r.q.get("dates")
    games = [g for g in l["games"] if not ymd or
             datetime.fromtimestamp(start_of(g), timezone.utc).strftime("%Y%m%d") == ymd]
    return js({"leagues": [{"name": l["name"], "abbreviation": l["abbr"],
                            "logos": [{"href": "%s/img/league-%s.png" % (r.origin, l["abbr"])}]}],
               "events": [event(r, l, g) for g in sorted(games, key=start_of)]})


def standings(r, path):
    l = league_of(path)
    if not l:
        return js({"children": []})
    rec, order = records(l)
    teams = {t["id"]: t for t in l["teams"]}
    lead = rec[order[0]]["w"] - rec[order[0]]["l"] if order else 0
    ent = []
    for k in order:
        e = rec[k]
        vals = {"rank": e["rank"], "playoffSeed": e["rank"], "gamesPlayed": e["gp"], "wins": e["w"], "ties": e["d"],
                "losses": e["l"], "pointDifferential": e["gf"] - e["ga"], "points": e["pts"],
                "winPercent": round(e["w"] / e["gp"], 3) if e["gp"] else 0,
                "gamesBehind": (lead - (e["w"] - e["l"])) / 2, "otLosses": 0}
        stats = [{"name": n, "type": n.lower(), "value": v, "displayValue": str(v)} for n, v in vals.items()]
        stats.append({"name": "streak", "type": "streak", "displayValue": (e["res"][-1] + "1") if e["res"] else "-"})
        ent.append({"team": team_obj(r, teams[k]), "stats": stats})
    return js({"name": l["name"], "children": [{"name": l["name"], "abbreviation": l["abbr"],
                                                "standings": {"entries": ent}}]})


def leaders(r, l):
    teams = {t["id"]: t for t in l["teams"]}
    names = sorted({s for t in l["teams"] for p in t["players"] for s in p["stats"]})
    out = []
    for n in names:
        rows = sorted(((p[1]["stats"].get(n, 0), p) for p in
                       ((t["id"], p) for t in l["teams"] for p in t["players"])), key=lambda x: -x[0])[:25]
        out.append({"name": n, "displayName": n.capitalize(), "leaders": [
            {"value": v, "displayValue": str(v), "athlete": {"displayName": p["name"], "id": p["id"],
                                                             "team": team_obj(r, teams[tid])}} for v, (tid, p) in rows]})
    return js({"stats": out})


def summary(r, l, gid):
    g = next((g for g in l["games"] if g["id"] == gid), None)
    if not g:
        return js({"code": 404, "message": "event not found"}, 404)
    teams = {t["id"]: t for t in l["teams"]}
    ev = event(r, l, g)
    state, frac, *_ = progress(l, g)
    sc = scores(l, g, frac)
    box, rosters = [], []
    for i, side in enumerate(("home", "away")):
        t = teams[g[side]]
        stats = [{"name": "goals", "label": "Tore", "displayValue": str(sc[i])}] + \
            [{"name": k, "label": k, "displayValue": str(v[i])} for k, v in g.get("stats", {}).items()]
        box.append({"team": team_obj(r, t), "homeAway": side, "statistics": stats})
        rosters.append({"homeAway": side, "team": team_obj(r, t), "formation": t.get("formation", ""),
                        "roster": [{"athlete": athlete(r, p), "position": {"abbreviation": p["pos"]}, "jersey": p["jersey"],
                                    "starter": True, "subbedIn": False, "subbedOut": False, "formationPlace": str(n + 1)}
                                   for n, p in enumerate(t["players"])]})
    players = {p["id"]: p["name"] for t in l["teams"] for p in t["players"]}
    key = [{"type": {"text": "Goal"}, "participants": [{"athlete": {"displayName": players.get(pid, "?")}}],
            "team": {"displayName": teams[g[side]]["name"]}, "text": "Tor durch %s" % players.get(pid, "?"),
            "clock": {"displayValue": "%d'" % m}, "scoringPlay": True, "period": {"displayValue": "1" if m <= 45 else "2"}}
           for m, side, pid in g.get("goals", []) if m <= frac * 90]
    pair = {g["home"], g["away"]}
    series = [e for e in l["games"] if {e["home"], e["away"]} == pair and e["id"] != gid and progress(l, e)[0] == "post"]
    ss = [{"title": "Direkter Vergleich", "summary": "%d Spiele" % len(series),
           "events": [{"status": "post", "date": event(r, l, e)["date"], "competitionName": l["name"],
                       "competitors": [{"homeAway": c["homeAway"], "score": c["score"], "team": c["team"]}
                                       for c in event(r, l, e)["competitions"][0]["competitors"]]} for e in series]}]
    last5 = []
    for side in ("home", "away"):
        tid, evs = g[side], []
        for e in sorted(l["games"], key=start_of, reverse=True):
            if tid in (e["home"], e["away"]) and e["id"] != gid and progress(l, e)[0] == "post":
                h, a = scores(l, e, 1.0)
                me, other = (h, a) if e["home"] == tid else (a, h)
                evs.append({"opponent": team_obj(r, teams[e["away"] if e["home"] == tid else e["home"]]),
                            "atVs": "vs" if e["home"] == tid else "@", "gameDate": event(r, l, e)["date"],
                            "score": "%d-%d" % (h, a), "leagueAbbreviation": l["abbr"], "competitionName": l["name"],
                            "gameResult": "W" if me > other else ("L" if me < other else "D")})
        last5.append({"team": team_obj(r, teams[tid]), "events": evs[:5]})
    return js({"header": {"id": gid, "competitions": ev["competitions"]}, "boxscore": {"teams": box, "players": []},
               "rosters": rosters, "keyEvents": key, "plays": key, "commentary": [], "seasonseries": ss,
               "lastFiveGames": last5, "gameInfo": {"venue": {"fullName": teams[g["home"]]["venue"]},
                                                    "attendance": g.get("attendance", 0)}})


def athlete(r, p):
    return {"id": p["id"], "displayName": p["name"], "fullName": p["name"], "jersey": p["jersey"],
            "position": {"abbreviation": p["pos"], "displayName": p["pos"]},
            "headshot": {"href": "%s/img/player-%s.png" % (r.origin, p["id"])}}


def team_pages(r, l, tid, sub):
    t = next((t for t in l["teams"] if t["id"] == tid), None)
    if not t:
        return js({"code": 404, "message": "team not found"}, 404)
    rec, _ = records(l)
    e = rec[tid]
    if sub == "":
        stats = [{"name": k, "value": v} for k, v in (("wins", e["w"]), ("ties", e["d"]), ("losses", e["l"]),
                                                       ("rank", e["rank"]), ("points", e["pts"]))]
        return js({"team": team_obj(r, t) | {"record": {"items": [{"summary": "%d-%d-%d" % (e["w"], e["d"], e["l"]), "stats": stats}]},
                                            "standingSummary": "%d. in %s" % (e["rank"], l["name"]),
                                            "franchise": {"venue": {"fullName": t["venue"]}}}})
    if sub == "schedule":
        games = [g for g in l["games"] if tid in (g["home"], g["away"])]
        if r.q.get("fixture") == "true":
            games = [g for g in games if progress(l, g)[0] != "post"]
        return js({"team": team_obj(r, t), "events": [event(r, l, g, False) for g in sorted(games, key=start_of)]})
    if sub == "roster":
        return js({"team": team_obj(r, t), "coach": [{"firstName": t["coach"][0], "lastName": t["coach"][1]}],
                   "athletes": [athlete(r, p) | {"age": p["age"], "displayHeight": p["height"], "displayWeight": p["weight"],
                                                 "citizenship": p["citizenship"]} for p in t["players"]]})
    if sub == "statistics":
        rows = [("Spiele", e["gp"]), ("Siege", e["w"]), ("Unentschieden", e["d"]), ("Niederlagen", e["l"]),
                ("Tore", e["gf"]), ("Gegentore", e["ga"])]
        return js({"results": {"stats": {"categories": [{"displayName": "Allgemein", "stats": [
            {"displayName": n, "displayValue": str(v)} for n, v in rows]}]}}})
    return NOT_FOUND()


def athlete_page(r, l, pid):
    for t in l["teams"]:
        for p in t["players"]:
            if p["id"] == pid:
                birth = datetime.now(timezone.utc).year - p["age"]
                return js({"athlete": athlete(r, p) | {
                    "flag": {"href": "%s/img/flag-%s.png" % (r.origin, p["citizenship"])},
                    "team": team_obj(r, t), "displayJersey": "#" + p["jersey"], "age": p["age"],
                    "displayDOB": "1.1.%d" % birth, "displayHeight": p["height"], "displayWeight": p["weight"],
                    "citizenship": p["citizenship"], "statsSummary": {"displayName": "Saison", "statistics": [
                        {"displayName": k.capitalize(), "displayValue": str(v)} for k, v in p["stats"].items()]}}})
    return js({"code": 404, "message": "athlete not found"}, 404)


def news(r, path):
    now = time.time()
    arts = [{"headline": a["headline"], "description": a["description"],
             "published": datetime.fromtimestamp(now - a["hours_ago"] * 3600, timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ"),
             "images": [{"type": "header", "url": "%s/img/%s" % (r.origin, a["image"])}]}
            for a in load("sports.json")["news"] if a["league"] == path]
    return js({"header": "News", "articles": arts})


def route(r):
    p = r.path
    if p.startswith("/img/") and p.endswith(".png"):
        return png(120, 120, p)
    if r.host == "site.web.api.espn.com" and p == "/apis/v2/scoreboard/header":
        return js({"sports": []})  # no cricket in the data set
    m = re.match(r"^/apis/(?:site/v2|v2|common/v3)/sports/([a-z-]+/[a-z0-9.-]+)/(.+)$", p)
    if not m:
        return None
    path, rest = m[1], m[2]
    if rest == "scoreboard":
        return scoreboard(r, path)
    if rest == "standings":
        return standings(r, path)
    if rest == "news":
        return news(r, path)
    l = league_of(path)
    if not l:
        return js({"code": 404, "message": "league not found"}, 404)
    if rest == "statistics":
        return leaders(r, l)
    if rest == "summary":
        return summary(r, l, r.q.get("event", ""))
    t = re.match(r"^teams/([^/]+)/?(schedule|roster|statistics)?$", rest)
    if t:
        return team_pages(r, l, t[1], t[2] or "")
    a = re.match(r"^athletes/([^/]+)$", rest)
    if a:
        return athlete_page(r, l, a[1])
    return NOT_FOUND()

"""Stand-in for the metadata services (TMDB API v3 and its image host, OMDb, IntroDB), for local
runs. Answers follow from stubs/data/meta.json; images are generated PNGs. TMDB and OMDb accept
only the keys the run sets (STUB_TMDB_KEY / STUB_OMDB_KEY, see run.py)."""
import re
from common import load, js, png, NOT_FOUND

KEYS = {"tmdb": "", "omdb": ""}


def norm(s):
    return re.sub(r"[^0-9a-z]+", "", (s or "").lower())


def lang_overview(o, lang):
    return o.get("overview_en", "") if (lang or "").startswith("en") else o.get("overview", "")


def summary(o, tv, lang, media_type=False):
    keys = ("id", "name", "original_name", "first_air_date", "origin_country") if tv else \
        ("id", "title", "original_title", "release_date")
    r = {k: o[k] for k in keys}
    r.update({k: o[k] for k in ("vote_average", "vote_count", "popularity", "genre_ids", "original_language",
                                "poster_path", "backdrop_path")})
    r["overview"] = lang_overview(o, lang)
    if media_type:
        r["media_type"] = "tv" if tv else "movie"
    return r


def person_ref(p, extra):
    return {"id": p["id"], "name": p["name"], "profile_path": p["profile_path"],
            "known_for_department": p["known_for_department"]} | extra


def tmdb(r):
    q = r.q
    if q.get("api_key") != KEYS["tmdb"] or not KEYS["tmdb"]:
        return js({"status_code": 7, "status_message": "Invalid API key: You must be granted a valid key.",
                   "success": False}, 401)
    d = load("meta.json")
    lang = q.get("language", "en-US")
    parts = r.path.strip("/").split("/")[1:]  # after "3"
    kinds = {"movie": (d["movies"], False), "tv": (d["tv"], True)}
    people = {p["id"]: p for p in d["people"]}
    if parts == ["configuration"]:
        return js({"images": {"base_url": "http://image.tmdb.org/t/p/", "secure_base_url": "https://image.tmdb.org/t/p/",
                              "backdrop_sizes": ["w300", "w780", "w1280", "original"],
                              "poster_sizes": ["w92", "w185", "w342", "w500", "original"],
                              "profile_sizes": ["w45", "w185", "original"], "still_sizes": ["w92", "w300", "original"]},
                   "change_keys": []})
    if len(parts) == 2 and parts[0] == "search" and parts[1] in kinds:
        items, tv = kinds[parts[1]]
        qn, year = norm(q.get("query")), q.get("year") or q.get("first_air_date_year")
        hits = [o for o in items if qn and (qn in norm(o.get("title") or o.get("name"))
                                            or qn in norm(o.get("original_title") or o.get("original_name")))
                and (not year or (o.get("release_date") or o.get("first_air_date", "")).startswith(year))]
        res = [summary(o, tv, lang) for o in hits]
        return js({"page": 1, "results": res, "total_pages": 1, "total_results": len(res)})
    if len(parts) == 3 and parts[0] == "trending":
        pool = [(o, False) for o in d["movies"]] * (parts[1] in ("movie", "all")) + \
               [(o, True) for o in d["tv"]] * (parts[1] in ("tv", "all"))
        pool.sort(key=lambda x: -x[0]["popularity"])
        page = int(q.get("page") or 1)
        res = [summary(o, tv, lang, True) for o, tv in pool[(page - 1) * 20:page * 20]]
        return js({"page": page, "results": res, "total_pages": max(1, (len(pool) + 19) // 20), "total_results": len(pool)})
    if len(parts) >= 2 and parts[0] == "person":
        p = people.get(int(parts[1])) if parts[1].isdigit() else None
        if not p:
            return js({"status_code": 34, "status_message": "The resource you requested could not be found."}, 404)
        out = {k: p[k] for k in ("id", "name", "known_for_department", "birthday", "place_of_birth", "profile_path")}
        out["biography"] = p["biography"] if not lang.startswith("en") or p["biography"] else ""
        if "combined_credits" in q.get("append_to_response", ""):
            cast, crew = [], []
            for key, (items, tv) in kinds.items():
                for o in items:
                    for pid, role in o.get("cast", []):
                        if pid == p["id"]:
                            cast.append(summary(o, tv, lang, True) | {"character": role})
                    if p["id"] == o.get("director") or p["id"] in o.get("created_by", []):
                        crew.append(summary(o, tv, lang, True) | {"job": "Director", "department": "Directing"})
            out["combined_credits"] = {"cast": cast, "crew": crew}
        return js(out)
    if len(parts) >= 2 and parts[0] in kinds and parts[1].isdigit():
        items, tv = kinds[parts[0]]
        o = next((o for o in items if o["id"] == int(parts[1])), None)
        if not o:
            return js({"status_code": 34, "status_message": "The resource you requested could not be found."}, 404)
        if tv and len(parts) == 4 and parts[2] == "season":
            s = next((s for s in o["seasons"] if str(s["season_number"]) == parts[3]), None)
            if not s:
                return js({"status_code": 34, "status_message": "The resource you requested could not be found."}, 404)
            eps = [{k: e[k] for k in ("episode_number", "name", "air_date", "runtime", "vote_average", "still_path")}
                   | {"overview": e["overview"] if not lang.startswith("en") else e.get("overview_en", ""),
                      "season_number": s["season_number"]} for e in s["episodes"]]
            return js({"season_number": s["season_number"], "name": s["name"], "episodes": eps})
        if len(parts) != 2:
            return NOT_FOUND()
        out = summary(o, tv, lang)
        out["genres"] = [{"id": g, "name": d["genres"].get(str(g), "?")} for g in o["genre_ids"]]
        if tv:
            out.update({"episode_run_time": o["episode_run_time"], "number_of_seasons": len(o["seasons"]),
                        "seasons": [{"season_number": s["season_number"], "name": s["name"],
                                     "episode_count": len(s["episodes"])} for s in o["seasons"]],
                        "created_by": [person_ref(people[i], {}) for i in o.get("created_by", []) if i in people]})
        else:
            out.update({"runtime": o["runtime"], "imdb_id": o["imdb_id"],
                        "production_countries": [{"iso_3166_1": c, "name": c} for c in o["production_countries"]]})
        app = q.get("append_to_response", "").split(",")
        if "external_ids" in app:
            out["external_ids"] = {"imdb_id": o["imdb_id"]}
        if "videos" in app:
            out["videos"] = {"results": [{"site": "YouTube", "type": "Trailer", "key": o["trailer"], "iso_639_1": "en"}]
                             if o.get("trailer") else []}
        if "credits" in app:
            crew = [person_ref(people[o["director"]], {"job": "Director", "department": "Directing"})] \
                if o.get("director") in people else []
            out["credits"] = {"cast": [person_ref(people[i], {"character": c, "order": n})
                                       for n, (i, c) in enumerate(o.get("cast", [])) if i in people], "crew": crew}
        for part in ("recommendations", "similar"):
            if part in app:
                out[part] = {"page": 1, "results": [summary(x, tv, lang) for x in items if x["id"] in o.get("similar", [])]}
        return js(out)
    return js({"status_code": 34, "status_message": "The resource you requested could not be found."}, 404)


def image_paths(d):
    out = set(p["profile_path"] for p in d["people"])
    for o in d["movies"] + d["tv"]:
        out |= {o["poster_path"], o["backdrop_path"]}
        out |= {e["still_path"] for s in o.get("seasons", []) for e in s["episodes"]}
    return out


def image(r):
    m = re.match(r"^/t/p/(w(\d+)|h(\d+)|original)(/.+)$", r.path)
    if not m or m[4] not in image_paths(load("meta.json")):
        return NOT_FOUND()
    w = min(int(m[2] or m[3] or 500), 1280)
    tall = m[4].endswith("-p.png") or m[4] in {p["profile_path"] for p in load("meta.json")["people"]}
    return png(w, w * 3 // 2 if tall else w * 9 // 16, m[4])


def omdb(r):
    q = r.q
    if q.get("apikey") != KEYS["omdb"] or not KEYS["omdb"]:
        return js({"Response": "False", "Error": "Invalid API key!"}, 401)
    d = load("meta.json")
    items = [(o, False) for o in d["movies"]] + [(o, True) for o in d["tv"]]
    if q.get("i"):
        hit = next(((o, tv) for o, tv in items if o["imdb_id"] == q["i"]), None)
    else:
        want = q.get("type")
        hit = next(((o, tv) for o, tv in items if norm(o.get("title") or o.get("name")) == norm(q.get("t"))
                    and (not want or want == ("series" if tv else "movie"))
                    and (not q.get("y") or (o.get("release_date") or o.get("first_air_date")).startswith(q["y"]))), None)
    if not hit:
        return js({"Response": "False", "Error": "Movie not found!" if not q.get("i") else "Incorrect IMDb ID."})
    o, tv = hit
    if q.get("Season"):
        s = next((s for s in o.get("seasons", []) if str(s["season_number"]) == q["Season"]), None)
        if not s:
            return js({"Response": "False", "Error": "Series or season not found!"})
        return js({"Title": o["name"], "Season": q["Season"], "totalSeasons": str(len(o["seasons"])), "Response": "True",
                   "Episodes": [{"Title": e["name"], "Released": e["air_date"], "Episode": str(e["episode_number"]),
                                 "imdbRating": e.get("imdb_rating", "N/A"), "imdbID": "%s%02d%02d" % (o["imdb_id"], s["season_number"], e["episode_number"])}
                                for e in s["episodes"]]})
    ratings = [{"Source": "Internet Movie Database", "Value": o["imdb_rating"] + "/10"}]
    if o.get("rotten"):
        ratings.append({"Source": "Rotten Tomatoes", "Value": o["rotten"]})
    date = o.get("release_date") or o.get("first_air_date")
    return js({"Title": o.get("title") or o.get("name"), "Year": date[:4], "Released": date,
               "Runtime": "%d min" % (o.get("runtime") or o.get("episode_run_time", [0])[0]),
               "Genre": ", ".join(d["genres"].get(str(g), "?") for g in o["genre_ids"]),
               "Plot": o.get("overview_en") or o["overview"], "Ratings": ratings, "imdbRating": o["imdb_rating"],
               "imdbID": o["imdb_id"], "Type": "series" if tv else "movie", "Response": "True"})


def introdb(r):
    """GET /v3/media?tmdb_id=&season=&episode=&duration_ms= (the app sends no key)."""
    if r.path != "/v3/media":
        return NOT_FOUND()
    q = r.q
    dur = int(q.get("duration_ms") or 0)
    seg = next((s for s in load("meta.json")["intro_segments"] if str(s["tmdb_id"]) == q.get("tmdb_id")
                and str(s.get("season", "")) == q.get("season", "") and str(s.get("episode", "")) == q.get("episode", "")), None)
    if not seg:
        return js({"error": "not found"}, 404)
    span = lambda lst: [{"start_ms": a, "end_ms": b} for a, b in lst]
    credits = [{"start_ms": dur - seg["credits_before_end_ms"], "end_ms": None}] \
        if dur and seg.get("credits_before_end_ms") else []
    return js({"tmdb_id": seg["tmdb_id"], "intro": span(seg["intro"]), "recap": span(seg["recap"]), "credits": credits})


def route(r):
    if r.host == "api.themoviedb.org" and r.path.startswith("/3/"):
        return tmdb(r)
    if r.host == "image.tmdb.org":
        return image(r)
    if r.host in ("www.omdbapi.com", "omdbapi.com"):
        return omdb(r)
    if r.host == "api.theintrodb.org":
        return introdb(r)
    return None

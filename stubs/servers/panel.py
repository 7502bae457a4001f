"""Stand-ins, for local runs, for the panel sign-in server (/api/dns.php server list,
/api/update.php), the release/update server (latest-release JSON and an APK file made on the
fly) and the Google sign-in + Drive app-data calls of the backup. The Google part is a plain
local stand-in: it approves every device code itself and keeps files in memory only.
Answers follow from stubs/data/panel.json."""
import io, json, re, secrets, time, zipfile
from common import load, js, text, Reply, NOT_FOUND

DEVICES, REFRESH, ACCESS, FILES = {}, {}, set(), {}
# The port the provider of this run listens on (set by run.py): the panel's server list names that provider.
PROVIDER_PORT = 8100


def apk(name):
    b = io.BytesIO()
    with zipfile.ZipFile(b, "w") as z:
        z.writestr("META-INF/README.txt", "Stand-in update file %s made by the local stand-in; not installable.\n" % name)
    return Reply(200, b.getvalue(), "application/vnd.android.package-archive")


def panel(r, d):
    if r.path == "/api/dns.php":
        return js({"dns": [dict(s, url=s["url"].replace(":8100", ":%d" % PROVIDER_PORT)) if isinstance(s, dict) else s
                          for s in d["dns"]]})
    if r.path == "/api/update.php":
        return js(d["update"])
    if r.path.startswith("/api/files/") and r.path.endswith(".apk"):
        return apk(r.path) if d["update"]["apk"].endswith(r.path.rsplit("/", 1)[-1]) else NOT_FOUND()
    return NOT_FOUND()


def github(r, d):
    rel = d["release"]
    m = re.match(r"^/repos/([^/]+)/([^/]+)/releases/latest$", r.path)
    if m:
        url = "%s/repos/%s/%s/releases/download/%s/%s" % (r.origin, m[1], m[2], rel["tag_name"], rel["asset"])
        return js({k: rel[k] for k in ("tag_name", "name", "draft", "prerelease", "body")} |
                  {"assets": [{"name": rel["asset"], "browser_download_url": url,
                               "content_type": "application/vnd.android.package-archive"}]})
    if re.match(r"^/repos/[^/]+/[^/]+/releases/download/%s/%s$" % (re.escape(rel["tag_name"]), re.escape(rel["asset"])), r.path):
        return apk(rel["asset"])
    return NOT_FOUND()


def form(r):
    from urllib.parse import parse_qs
    return {k: v[-1] for k, v in parse_qs(r.body.decode()).items()}


def oauth(r, d):
    f, cfg = form(r), d["drive"]
    if r.path == "/device/code" and r.method == "POST":
        if not f.get("client_id"):
            return js({"error": "invalid_client", "error_description": "client_id missing"}, 401)
        dev = secrets.token_hex(12)
        DEVICES[dev] = cfg.get("pending_polls", 0)
        return js({"device_code": dev, "user_code": cfg["user_code"], "verification_url": r.origin + "/device",
                   "interval": cfg["interval"], "expires_in": cfg["expires_in"]})
    if r.path == "/device":
        return text("Local stand-in for the Google device sign-in: every code is approved automatically.\n")
    if r.path == "/token" and r.method == "POST":
        if f.get("grant_type") == "refresh_token":
            if f.get("refresh_token") not in REFRESH:
                return js({"error": "invalid_grant"}, 400)
        elif f.get("device_code") in DEVICES:
            if DEVICES[f["device_code"]] > 0:
                DEVICES[f["device_code"]] -= 1
                return js({"error": "authorization_pending"}, 428)
            del DEVICES[f["device_code"]]
            rt = secrets.token_hex(16)
            REFRESH[rt] = True
        else:
            return js({"error": "expired_token"}, 400)
        at = secrets.token_hex(16)
        ACCESS.add(at)
        out = {"access_token": at, "expires_in": 3600, "token_type": "Bearer", "scope": f.get("scope", "")}
        if f.get("grant_type") != "refresh_token":
            out["refresh_token"] = rt
        return js(out)
    return NOT_FOUND()


def drive(r):
    if r.headers.get("Authorization", "")[7:] not in ACCESS:
        return js({"error": {"code": 401, "message": "Invalid Credentials"}}, 401)
    m = re.match(r"^/(upload/)?drive/v3/files/?([^/]*)$", r.path)
    if not m:
        return NOT_FOUND()
    fid = m[2]
    if r.method == "GET" and not fid:
        want = re.search(r"name='([^']*)'", r.q.get("q", ""))
        return js({"files": [{"id": k, "modifiedTime": v["t"]} for k, v in FILES.items()
                             if not want or v["name"] == want[1]]})
    if r.method == "GET" and fid in FILES:
        return Reply(200, FILES[fid]["data"], "application/json")
    if r.method == "PATCH" and fid in FILES:
        FILES[fid].update(data=r.body, t=time.strftime("%Y-%m-%dT%H:%M:%S.000Z", time.gmtime()))
        return js({"id": fid})
    if r.method == "POST" and m[1]:
        b = re.search(r"boundary=\"?([^\";]+)", r.headers.get("Content-Type", ""))
        parts = [p.split(b"\r\n\r\n", 1)[1].rsplit(b"\r\n", 1)[0] for p in r.body.split(b"--" + b[1].encode())
                 if b"\r\n\r\n" in p] if b else []
        if len(parts) < 2:
            return js({"error": {"code": 400, "message": "multipart body expected"}}, 400)
        meta = json.loads(parts[0])
        fid = secrets.token_hex(8)
        FILES[fid] = {"name": meta.get("name", ""), "data": parts[1],
                      "t": time.strftime("%Y-%m-%dT%H:%M:%S.000Z", time.gmtime())}
        return js({"id": fid, "name": meta.get("name", "")})
    return js({"error": {"code": 404, "message": "File not found"}}, 404)


def route(r):
    d = load("panel.json")
    if r.host == "panel.example":
        return panel(r, d)
    if r.host == "api.github.com":
        return github(r, d)
    if r.host == "oauth2.googleapis.com":
        return oauth(r, d)
    if r.host == "www.googleapis.com":
        return drive(r)
    return None

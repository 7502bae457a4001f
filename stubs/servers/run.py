#!/usr/bin/env python3
"""Starts all local stand-in servers for local runs (Python 3.11 standard library only).

  python3 stubs/servers/run.py [--port 8100] [--https-port 443] [--tmdb-key K] [--omdb-key K]

- http://127.0.0.1:PORT   IPTV provider: M3U, XMLTV, Xtream API, Stalker portal, streams (iptv.py)
- https://127.0.0.1:HTTPS_PORT  the hostnames of stubs/hosts, told apart by the Host header:
  metadata (meta.py), sports API (sports.py), panel, update and Google sign-in/Drive (panel.py)

At start it makes stubs/run/ (not committed): a self-signed certificate for those hostnames
(openssl) and a trust store holding it (keytool), then prints the JVM options a run needs.
The accepted TMDB/OMDb keys come from --tmdb-key/--omdb-key or STUB_TMDB_KEY/STUB_OMDB_KEY;
without them, random keys are made and written to stubs/run/keys.env."""
import argparse, os, secrets, ssl, subprocess, sys, threading

HERE = os.path.dirname(os.path.abspath(__file__))
STUBS = os.path.dirname(HERE)
RUN = os.path.join(STUBS, "run")
sys.path.insert(0, HERE)
import common, iptv, meta, sports, panel  # noqa: E402


def hostnames():
    names = []
    for line in open(os.path.join(STUBS, "hosts")):
        t = line.split("#")[0].split()
        names += t[1:]
    return [n for n in names if n != "localhost"]


def make_cert():
    os.makedirs(RUN, exist_ok=True)
    cert, key, store = (os.path.join(RUN, n) for n in ("cert.pem", "key.pem", "truststore.p12"))
    san = ",".join(["DNS:" + n for n in hostnames()] + ["DNS:localhost", "IP:127.0.0.1"])
    stamp = os.path.join(RUN, "san.txt")
    if all(map(os.path.exists, (cert, key, store, stamp))) and open(stamp).read() == san:
        return cert, key, store  # kept, so a running JVM's trust store stays valid
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30", "-keyout", key,
                    "-out", cert, "-subj", "/CN=local stand-in", "-addext", "subjectAltName=" + san,
                    "-addext", "basicConstraints=critical,CA:TRUE"], check=True, capture_output=True)
    if os.path.exists(store):
        os.remove(store)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "stand-in", "-file", cert, "-keystore", store,
                    "-storetype", "PKCS12", "-storepass", "changeit"], check=True, capture_output=True)
    with open(stamp, "w") as f:
        f.write(san)
    return cert, key, store


def keys(a):
    out = {}
    for k, given in (("tmdb", a.tmdb_key), ("omdb", a.omdb_key)):
        out[k] = given or os.environ.get("STUB_%s_KEY" % k.upper()) or secrets.token_hex(16)
    with open(os.path.join(RUN, "keys.env"), "w") as f:
        f.write("STUB_TMDB_KEY=%s\nSTUB_OMDB_KEY=%s\n" % (out["tmdb"], out["omdb"]))
    return out


def hosted(r):
    for mod in (meta, sports, panel):
        rep = mod.route(r)
        if rep is not None:
            return rep
    return common.NOT_FOUND()


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=int(os.environ.get("STUB_PORT", 8100)))
    ap.add_argument("--https-port", type=int, default=int(os.environ.get("STUB_HTTPS_PORT", 443)))
    ap.add_argument("--tmdb-key")
    ap.add_argument("--omdb-key")
    a = ap.parse_args()
    cert, key, store = make_cert()
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    try:
        servers = [common.serve(a.port, iptv.route, name="provider"),
                   common.serve(a.https_port, hosted, tls=ctx, name="hosts")]
    except OSError as e:
        sys.exit("cannot bind 127.0.0.1 (%s): is another copy running? The app reaches the named hosts on "
                 "port 443, which needs root or net.ipv4.ip_unprivileged_port_start <= 443." % e)
    meta.KEYS.update(keys(a))
    panel.PROVIDER_PORT = a.port
    for s in servers:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print("stand-ins up: provider http://127.0.0.1:%d  hosts https://127.0.0.1:%d" % (a.port, a.https_port))
    print("TMDB key %s  OMDb key %s  (also in %s)" % (meta.KEYS["tmdb"], meta.KEYS["omdb"], os.path.join(RUN, "keys.env")))
    opts = ("-Djdk.net.hosts.file=%s -Djavax.net.ssl.trustStore=%s -Djavax.net.ssl.trustStorePassword=changeit "
            "-Djavax.net.ssl.trustStoreType=PKCS12" % (os.path.join(STUBS, "hosts"), store))
    with open(os.path.join(RUN, "jvm-options.txt"), "w") as f:
        f.write(opts + "\n")
    print("JVM options (also in stubs/run/jvm-options.txt): " + opts, flush=True)
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()

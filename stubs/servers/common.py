"""Shared helpers of the local stand-in servers (for local runs only): request routing,
JSON replies, generated media (MPEG-TS with silent MPEG audio) and generated PNG images."""
import json, os, struct, zlib, time, hashlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

# The data folder; STUB_DATA points a run (or a test) at another copy.
DATA = os.environ.get("STUB_DATA") or os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), "data")


def load(name):
    """Reads a data file on every call, so a change to the data shows in the next answer."""
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


class Reply:
    def __init__(self, status=200, body=b"", ctype="application/json; charset=utf-8", headers=None):
        self.status, self.body, self.ctype, self.headers = status, body, ctype, headers or {}


def js(obj, status=200):
    return Reply(status, json.dumps(obj, ensure_ascii=False, separators=(",", ":")).encode())


def text(s, status=200, ctype="text/plain; charset=utf-8"):
    return Reply(status, s.encode(), ctype)


NOT_FOUND = lambda: text("not found", 404)


class Req:
    def __init__(self, h, body):
        u = urlsplit(h.path)
        self.path, self.method, self.headers, self.body = u.path, h.command, h.headers, body
        self.q = {k: v[-1] for k, v in parse_qs(u.query, keep_blank_values=True).items()}
        self.host = (h.headers.get("Host") or "").split(":")[0].lower()
        self.origin = ("https://" if h.server.tls else "http://") + (h.headers.get("Host") or "127.0.0.1")


def serve(port, route, tls=None, name="stub"):
    """Starts a threaded server on 127.0.0.1:port; route(Req) -> Reply. tls: ssl.SSLContext."""
    class H(BaseHTTPRequestHandler):
        protocol_version = "HTTP/1.1"

        def handle_any(self):
            n = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(n) if n else b""
            try:
                r = route(Req(self, body)) or NOT_FOUND()
            except Exception as e:  # a broken data file answers 500 with the reason
                r = text("stand-in error: %r" % e, 500)
            self.send_response(r.status)
            self.send_header("Content-Type", r.ctype)
            self.send_header("Content-Length", str(len(r.body)))
            for k, v in r.headers.items():
                self.send_header(k, v)
            self.end_headers()
            if self.command != "HEAD":
                self.wfile.write(r.body)

        do_GET = do_POST = do_PATCH = do_HEAD = handle_any

        def log_message(self, fmt, *a):
            print("[%s] %s" % (name, fmt % a), flush=True)

    srv = ThreadingHTTPServer(("127.0.0.1", port), H)
    srv.daemon_threads = True
    srv.tls = tls is not None
    if tls:
        srv.socket = tls.wrap_socket(srv.socket, server_side=True)
    return srv


# ---- generated media ---------------------------------------------------------------------

def _crc32_mpeg(data):
    crc = 0xFFFFFFFF
    for b in data:
        crc ^= b << 24
        for _ in range(8):
            crc = ((crc << 1) ^ 0x04C11DB7) if crc & 0x80000000 else (crc << 1)
            crc &= 0xFFFFFFFF
    return crc


def _section(pid, table):
    sec = table + struct.pack(">I", _crc32_mpeg(table))
    pkt = bytes([0x47, 0x40 | (pid >> 8), pid & 0xFF, 0x10, 0x00]) + sec
    return pkt + b"\xff" * (188 - len(pkt))


def _pts(v):
    return bytes([0x21 | ((v >> 29) & 0x0E), (v >> 22) & 0xFF, 0x01 | ((v >> 14) & 0xFE),
                  (v >> 7) & 0xFF, 0x01 | ((v << 1) & 0xFE)])


_ts_cache = {}


def mpeg_ts(seconds=10):
    """An MPEG transport stream of [seconds] of silent MPEG-1 Layer II audio (48 kHz, 128 kbit/s):
    PAT, PMT, then one PES per audio frame, PCR on the audio PID."""
    if seconds in _ts_cache:
        return _ts_cache[seconds]
    apid, pmt = 0x100, 0x1000
    # MPEG-1 Layer II frame: header + zero bit allocation = silence; 144*128000/48000 = 384 bytes
    frame = b"\xff\xfd\x84\x04" + b"\x00" * 380
    pat = _section(0, bytes([0x00, 0xB0, 13, 0, 1, 0xC1, 0, 0, 0, 1, 0xE0 | (pmt >> 8), pmt & 0xFF]))
    pmt_body = bytes([0x02, 0xB0, 18, 0, 1, 0xC1, 0, 0, 0xE0 | (apid >> 8), apid & 0xFF, 0xF0, 0,
                      0x03, 0xE0 | (apid >> 8), apid & 0xFF, 0xF0, 0])
    pmtp = _section(pmt, pmt_body)
    out, cc = bytearray(), 0
    frames = int(seconds * 48000 / 1152)
    for i in range(frames):
        if i % 40 == 0:
            out += pat + pmtp
        pts = 90000 + i * 1152 * 90000 // 48000
        pes = b"\x00\x00\x01\xc0" + struct.pack(">H", 8 + len(frame)) + b"\x80\x80\x05" + _pts(pts) + frame
        first = True
        while pes:
            af = b""
            if first:
                pcr = pts - 9000
                af = bytes([0x10]) + struct.pack(">IH", (pcr >> 1) & 0xFFFFFFFF, ((pcr & 1) << 15) | 0x7E00)
            room = 184 - (len(af) + 1 if af else 0)
            if len(pes) < room:  # stuff the last packet through the adaptation field
                need = 184 - len(pes)
                af = (af or b"\x00") + b"\xff" * (need - 1 - len(af or b"\x00"))
                room = len(pes)
            head = bytes([0x47, (0x40 if first else 0) | (apid >> 8), apid & 0xFF,
                          (0x30 if af else 0x10) | cc])
            chunk, pes = pes[:room], pes[room:]
            out += head + ((bytes([len(af)]) + af) if af else b"") + chunk
            cc, first = (cc + 1) & 0x0F, False
    _ts_cache[seconds] = bytes(out)
    return _ts_cache[seconds]


def media_reply(path, live_hls_seq=None):
    """A stream answer: .m3u8 gives a small HLS playlist of generated segments, all else MPEG-TS."""
    if path.endswith(".m3u8"):
        base = path.rsplit("/", 1)[-1][:-5]
        seq = int(time.time() // 10) if live_hls_seq else 0
        lines = ["#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:10", "#EXT-X-MEDIA-SEQUENCE:%d" % seq]
        for n in range(seq, seq + 3):
            lines += ["#EXTINF:10.0,", "%s.ts?seg=%d" % (base, n)]
        if not live_hls_seq:
            lines.append("#EXT-X-ENDLIST")
        return text("\n".join(lines) + "\n", ctype="application/vnd.apple.mpegurl")
    return Reply(200, mpeg_ts(), "video/mp2t")


def png(w, h, seed):
    """A plain PNG of w x h in a colour taken from [seed], with a darker band across the middle."""
    d = hashlib.md5(seed.encode()).digest()
    c1, c2 = bytes(d[:3]), bytes(x // 2 for x in d[:3])
    rows = []
    for y in range(h):
        rows.append(b"\x00" + (c2 if h // 3 <= y < 2 * h // 3 else c1) * w)
    raw = zlib.compress(b"".join(rows), 9)

    def chunk(t, b):
        return struct.pack(">I", len(b)) + t + b + struct.pack(">I", zlib.crc32(t + b) & 0xFFFFFFFF)
    return Reply(200, b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
                 + chunk(b"IDAT", raw) + chunk(b"IEND", b""), "image/png")

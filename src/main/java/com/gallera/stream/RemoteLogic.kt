/*
 * Builds the JSON strings and the self-contained phone page for the built-in remote, with no
 * serialiser behind them. The small builders (`item`, `resume`, `live`, `episode`, `state`) each
 * emit one flat object, escaping every text value through `q`; `arr` joins such objects into an
 * array. `page` renders the HTML once for a language index, filling every label through `t` and
 * escaping it for its slot. The script inside that page then calls `/api/...` endpoints, which
 * answer with the shapes built here. `clampSkip` and `clock` cover a jump sent from the phone and
 * its readable form.
 */
package com.gallera.stream

/**
 * Pure helpers of the built-in remote: the JSON wire format the page speaks and the page itself.
 *
 * They depend on nothing but [I18nCore]. No serialiser dependency: the shapes are tiny, flat and fixed.
 */
object RemoteLogic {

    // ------------------------------------------------------------------ json

    /** A JSON string literal including quotes: the bytes ARE the API and must escape everything. */
    fun q(s: String): String = buildString(s.length + 2) {
        // Opening and closing quotes wrap the escaped body, so an empty input still yields a valid
        // literal of two quote characters.
        append('"')
        for (ch in s) when {
            ch == '"' -> append("\\\"")
            ch == '\\' -> append("\\\\")
            ch == '\n' -> append("\\n")
            ch == '\r' -> append("\\r")
            ch == '\t' -> append("\\t")
            ch.code < 0x20 -> { append("\\u"); append("%04x".format(ch.code)) }
            else -> append(ch)
        }
        append('"')
    }

    /** One catalog entry: id + title + year + quality badge + group. */
    fun item(id: String, title: String, year: Int?, quality: String?, group: String): String =
        """{"id":${q(id)},"t":${q(title)},"y":${year ?: 0},"q":${q(quality.orEmpty())},"g":${q(group)}}"""

    /** One resume entry. Series carry season/episode; the percentage is clamped to 0..100. */
    fun resume(id: String, title: String, kind: String, season: Int, ep: Int, pct: Int): String =
        """{"id":${q(id)},"t":${q(title)},"k":${q(kind)},"s":$season,"e":$ep,"p":${pct.coerceIn(0, 100)}}"""

    /** One live entry enriched with the favourite flag and, if known, the programme now on air. */
    fun live(item: String, fav: Boolean, nowTitle: String?, start: Long, end: Long): String {
        // `extra` is empty when nothing is known to be on air, so the object then gains only the
        // `f` flag. The splice below requires `item` to be a complete object from `item()` that
        // ends in `}`. For example, `{...,"g":"News"}` becomes
        // `{...,"g":"News","f":true,"np":"X","ns":1,"ne":2}`.
        val extra = buildString {
            // `ns` and `ne` are written only together with `np`. The page passes them to `hm`,
            // which multiplies by 1000, so they are taken as epoch seconds.
            if (nowTitle != null) append(""","np":${q(nowTitle)},"ns":$start,"ne":$end""")
        }
        // Splice into the base object instead of re-escaping title/group a second time.
        return item.dropLast(1) + ""","f":$fav$extra}"""
    }

    /**
     * The elements are concatenated verbatim, so each one must already be valid JSON. An empty
     * list gives `[]`, which the page shows as its nothing-found message.
     */
    fun arr(items: List<String>): String = items.joinToString(",", "[", "]")

    /**
     * The page groups these objects by `s` for its season picker, labels each row as `n. t`, and
     * plays with `s` and `n` as season and episode.
     */
    fun episode(season: Int, num: Int, title: String): String =
        """{"s":$season,"n":$num,"t":${q(title)}}"""

    /** The player snapshot the page polls every three seconds. */
    fun state(active: Boolean, title: String, playing: Boolean, posSec: Long, durSec: Long, live: Boolean): String =
        """{"a":$active,"t":${q(title)},"pl":$playing,"pos":$posSec,"dur":$durSec,"live":$live}"""

    /** Clamp a phone-side jump so a typo cannot send the player anywhere. 10 minutes each way. */
    fun clampSkip(sec: Int): Int = sec.coerceIn(-600, 600)

    /** Position as the page shows it: h:mm:ss or m:ss. */
    fun clock(sec: Long): String {
        // Negative positions clamp to zero.
        val s = sec.coerceAtLeast(0L)
        // Each part is derived from the total seconds. For example, 3725 gives h=1, m=2, r=5,
        // shown as "1:02:05", and 65 gives "1:05". Minutes are zero-padded only when hours are
        // shown, which matches the page's own JS `clock`.
        val h = s / 3600
        val m = s % 3600 / 60
        val r = s % 60
        return if (h > 0) "%d:%02d:%02d".format(h, m, r) else "%d:%02d".format(m, r)
    }

    // ------------------------------------------------------------------ page

    /** Pick a string by the given language index: German, English, or a translation falling back to English. */
    private fun t(langIndex: Int, de: String, en: String): String = when (langIndex) {
        // Index 0 returns the German text and index 1 the English text unchanged.
        0 -> de
        // For any other index the German source is looked up. If the lookup returns exactly the
        // German text, it is treated as untranslated and the English string is used instead.
        1 -> en
        else -> I18nCore.translate(de, langIndex).takeUnless { it == de } ?: en
    }

    /** A JS single-quoted literal body. */
    private fun jsString(s: String): String =
        s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", " ").replace("<", "\\x3c")

    /** Escape text going into a raw HTML slot (placeholders, labels). */
    private fun htmlAttr(s: String): String =
        s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")

    /** The phone page, complete and self-contained, with all styles and script inline. */
    fun page(li: Int): String {
        // This local overload binds `li`, so every label below passes only its two strings. The
        // qualified call reaches the private three-argument version.
        fun t(de: String, en: String): String = RemoteLogic.t(li, de, en)
        // An index with no entry in `CODES` still gives a valid `lang` attribute of "en".
        val lang = I18nCore.CODES.getOrElse(li) { "en" }
        // Labels go through `htmlAttr` in markup and `jsString` inside the script, where `<`
        // becomes `\x3c` so no text can close the inline script. In the script, `api` appends the
        // access code to every call. A 403 prompts for a new code and keeps it in sessionStorage,
        // while a 403 or 429 throws 0, which callers treat as silent. Any other failure shows the
        // error text. Typing is debounced by 300 ms, and `seq` drops search answers that arrive
        // out of order. Resume data is reused for 30 seconds, and `poll` refreshes the status line
        // every three seconds.
        return """<!doctype html><html lang="$lang"><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width,initial-scale=1,viewport-fit=cover"><meta name="theme-color" content="#0b1220">
<title>GALLERA Stream</title>
<style>
*{box-sizing:border-box}
body{margin:0;background:#0b1220;color:#fff;font:16px/1.35 system-ui,sans-serif;padding-bottom:150px}
header{position:sticky;top:0;background:#0b1220;padding:12px 14px 6px;z-index:5}
#q{width:100%;padding:14px 16px;border-radius:14px;border:1px solid #2a3550;background:#16203a;color:#fff;font-size:17px}
#tabs{display:flex;gap:8px;margin-top:10px}
#tabs button{flex:1;padding:10px 4px;border-radius:12px;border:0;background:#16203a;color:#9fb0d0;font-size:15px;font-weight:600}
#tabs button.on{background:#2ee59d;color:#06121f}
main{padding:6px 14px}
.row{display:flex;align-items:center;gap:10px;width:100%;text-align:left;border:0;background:#121b31;color:#fff;border-radius:12px;padding:12px 14px;margin:8px 0;font-size:16px}
.row b{display:block;font-weight:600}
.row small{color:#8ea0c4}
.row .m{flex:1;min-width:0}
.star{font-size:24px;color:#ffc857;padding:0 6px 0 0}
.row .m b,.row .m small{overflow:hidden;text-overflow:ellipsis;white-space:nowrap}
.bd{background:#2ee59d;color:#06121f;border-radius:6px;padding:2px 7px;font-size:12px;font-weight:700}
.msg{color:#8ea0c4;text-align:center;padding:30px 10px}
.bar{display:flex;gap:8px;align-items:center;margin:8px 0}
.bar select{flex:1;padding:12px;border-radius:12px;border:1px solid #2a3550;background:#16203a;color:#fff;font-size:16px}
.back{border:0;background:#16203a;color:#fff;border-radius:12px;padding:12px 14px;font-size:15px}
#ctl{position:fixed;left:0;right:0;bottom:0;background:#0f1730;border-top:1px solid #243052;padding:8px 10px calc(10px + env(safe-area-inset-bottom))}
#now{font-size:13px;color:#9fb0d0;margin:0 4px 6px;white-space:nowrap;overflow:hidden;text-overflow:ellipsis}
#btns{display:grid;grid-template-columns:repeat(4,1fr);gap:6px}
#btns button{padding:12px 2px;border-radius:12px;border:0;background:#1b2750;color:#fff;font-size:14px;font-weight:600}
#btns button.go{background:#2ee59d;color:#06121f}
#toast{position:fixed;left:50%;transform:translateX(-50%);bottom:130px;background:#000c;color:#fff;padding:10px 16px;border-radius:20px;font-size:14px;opacity:0;transition:opacity .2s;pointer-events:none;max-width:90%;text-align:center}
#toast.on{opacity:1}
</style></head><body>
<header><input id="q" type="search" placeholder="${htmlAttr(t("Filme, Serien, Sender suchen \u2026", "Search movies, series, channels \u2026"))}" autocomplete="off" autocapitalize="off" enterkeyhint="search">
<div id="tabs"><button data-k="m" class="on">${htmlAttr(t("Filme", "Movies"))}</button><button data-k="s">${htmlAttr(t("Serien", "Series"))}</button><button data-k="l">Live TV</button></div></header>
<main id="list"></main>
<div id="ctl"><div id="now"></div><div id="btns">
<button data-c="skip" data-v="-30">-30 s</button><button data-c="skip" data-v="-10">-10 s</button><button class="go" data-c="pause">${htmlAttr(t("Pause / Weiter", "Pause / Play"))}</button>
<button data-c="skip" data-v="10">+10 s</button><button data-c="skip" data-v="30">+30 s</button><button data-c="stop">${htmlAttr(t("Stopp", "Stop"))}</button>
<button data-c="vol" data-v="-1">${htmlAttr(t("Leiser", "Vol -"))}</button><button data-c="vol" data-v="1">${htmlAttr(t("Lauter", "Vol +"))}</button></div></div>
<div id="toast"></div>
<script>
var L={code:'${jsString(t("Code vom Fernseher:", "Code from the TV:"))}',none:'${jsString(t("Nichts gefunden.", "Nothing found."))}',hint:'${jsString(t("Tippe einen Titel ein.", "Type a title."))}',
cats:'${jsString(t("Kategorien", "Categories"))}',favs:'${jsString(t("Meine Favoriten", "My favorites"))}',manage:'${jsString(t("Kategorien ein-/ausblenden", "Show / hide categories"))}',manageHint:'${jsString(t("Tippen blendet eine Kategorie am Fernseher ein oder aus.", "Tap to show or hide a category on the TV."))}',hidden:'${jsString(t("ausgeblendet", "hidden"))}',shown:'${jsString(t("sichtbar", "visible"))}',mylists:'${jsString(t("Meine Senderlisten", "My channel lists"))}',imp:'${jsString(t("Liste importieren (Letterboxd, MyAnimeList, Trakt)", "Import list (Letterboxd, MyAnimeList, Trakt)"))}',impDone:'${jsString(t("Liste wurde an den Fernseher gesendet", "List sent to the TV"))}',back:'${jsString(t("Zur\u00fcck", "Back"))}',season:'${jsString(t("Staffel", "Season"))}',ep:'${jsString(t("Folge", "Episode"))}',
ok:'${jsString(t("L\u00e4uft auf dem Fernseher.", "Playing on the TV."))}',err:'${jsString(t("Fehler. Ist der Fernseher noch an?", "Error. Is the TV still on?"))}',
load:'${jsString(t("L\u00e4dt \u2026", "Loading \u2026"))}',cont:'${jsString(t("Weiterschauen", "Continue watching"))}',idle:'${jsString(t("Es l\u00e4uft nichts.", "Nothing is playing."))}',wait:'${jsString(t("Die Playlist wird noch geladen.", "The playlist is still loading."))}'};
var code='';try{code=new URLSearchParams(location.search).get('code')||sessionStorage.getItem('gallera_code')||''}catch(e){}
var kind='m',data={m:[],s:[],l:[]},cat=null,tm=null,seq=0;
var qEl=document.getElementById('q'),list=document.getElementById('list'),toastEl=document.getElementById('toast');
function toast(s){toastEl.textContent=s;toastEl.className='on';clearTimeout(toast.t);toast.t=setTimeout(function(){toastEl.className=''},2200)}
function api(p,o){var u='/api/'+p+'?code='+encodeURIComponent(code);for(var k in o||{})u+='&'+k+'='+encodeURIComponent(o[k]);
 return fetch(u).then(function(r){if(r.status==403||r.status==429){var c=r.status==403?prompt(L.code):null;if(c){code=c;try{sessionStorage.setItem('gallera_code',c)}catch(e){}}throw 0}
  if(!r.ok)throw 1;return r.json()})}
function el(t,c,x){var e=document.createElement(t);if(c)e.className=c;if(x!=null)e.textContent=x;return e}
function msg(s){list.innerHTML='';list.appendChild(el('div','msg',s))}
function row(title,sub,badge,fn){var b=el('button','row'),m=el('div','m');m.appendChild(el('b',null,title));if(sub)m.appendChild(el('small',null,sub));b.appendChild(m);
 if(badge)b.appendChild(el('span','bd',badge));b.onclick=fn;return b}
function play(id,s,n){var o={id:id};if(s!=null){o.s=s;o.e=n}api('play',o).then(function(){toast(L.ok)}).catch(function(e){if(e!==0)toast(L.err)})}
function hm(s){var d=new Date(s*1000);return (d.getHours()<10?'0':'')+d.getHours()+':'+(d.getMinutes()<10?'0':'')+d.getMinutes()}
function liveRow(it,sub0){var sub=it.np?it.np+'  '+hm(it.ns)+' - '+hm(it.ne):(sub0||'');
 var b=row(it.t,sub,it.q,function(){play(it.id)});
 var st=el('span','star',it.f?'\u2605':'\u2606');st.onclick=function(ev){ev.stopPropagation();api('fav',{id:it.id}).then(function(d){it.f=d.f;st.textContent=d.f?'\u2605':'\u2606'}).catch(function(e){if(e!==0)toast(L.err)})};
 b.insertBefore(st,b.firstChild);return b}
function items(a){list.innerHTML='';if(!a.length){msg(L.none);return}
 a.forEach(function(it){var sub=[it.y?it.y:'',it.g].filter(Boolean).join(' · ');
  if(kind=='l')list.appendChild(liveRow(it,sub));
  else list.appendChild(row(it.t,sub,it.q,function(){if(kind=='s')eps(it);else play(it.id)}))})}
function eps(it){msg(L.load);api('eps',{id:it.id}).then(function(a){list.innerHTML='';
 var bar=el('div','bar'),bk=el('button','back','< '+L.back);bk.onclick=show;bar.appendChild(bk);
 var seasons=[];a.forEach(function(e){if(seasons.indexOf(e.s)<0)seasons.push(e.s)});seasons.sort(function(x,y){return x-y});
 var sel=el('select');seasons.forEach(function(s){var o=el('option',null,L.season+' '+s);o.value=s;sel.appendChild(o)});bar.appendChild(sel);list.appendChild(bar);
 list.appendChild(el('div','msg',it.t));var box=el('div');list.appendChild(box);
 function fill(){box.innerHTML='';a.filter(function(e){return e.s==sel.value}).forEach(function(e){box.appendChild(row(e.n+'. '+e.t,null,null,function(){play(it.id,e.s,e.n)}))})}
 sel.onchange=fill;fill()}).catch(function(e){if(e!==0)msg(L.err)})}
function chList(call,o,backFn,backLabel,title){msg(L.load);api(call,o).then(function(a){list.innerHTML='';var bk=el('button','back','< '+backLabel);bk.onclick=backFn;list.appendChild(bk);
 if(title)list.appendChild(el('div','msg',title));if(!a.length){list.appendChild(el('div','msg',L.none));return}
 a.forEach(function(it){list.appendChild(liveRow(it))})}).catch(function(e){if(e!==0)msg(L.err)})}
function cats(){msg(L.load);api('cats').then(function(a){list.innerHTML='';
 var fb=row(L.favs,null,null,function(){chList('favs',{},cats,L.cats,L.favs)});list.appendChild(fb);
 list.appendChild(row(L.manage,null,null,manage));
 list.appendChild(row(L.imp,null,null,importList));
 list.appendChild(el('div','msg',L.mylists));
 api('lists').then(function(ls){ls.forEach(function(l){list.insertBefore(row(l.g,l.n+'',null,function(){chList('list',{i:l.i},cats,L.cats,l.g)}),mark)})}).catch(function(){});
 var mark=el('div','msg',L.cats);list.appendChild(mark);if(!a.length){return}
 a.forEach(function(c){list.appendChild(row(c.g,c.n+'',null,function(){chans(c.g)}))})}).catch(function(e){if(e!==0)msg(L.err)})}
function importList(){var f=document.createElement('input');f.type='file';f.onchange=function(){var x=f.files[0];if(!x)return;msg(L.load);
 fetch('/listimport?code='+encodeURIComponent(code)+'&name='+encodeURIComponent(x.name),{method:'POST',body:x}).then(function(r){if(!r.ok)throw 1;toast(L.impDone);cats()}).catch(function(){toast(L.err)})};f.click()}
function chans(g){chList('channels',{g:g},cats,L.cats,null)}
function manage(){msg(L.load);api('groups').then(function(a){list.innerHTML='';var bk=el('button','back','< '+L.back);bk.onclick=cats;list.appendChild(bk);
 list.appendChild(el('div','msg',L.manageHint));
 a.forEach(function(c){var b=row(c.g,c.n+'',c.h?L.hidden:L.shown,null);
  b.onclick=function(){c.h=!c.h;api('hide',{g:c.g,h:c.h?1:0}).then(function(){var bd=b.querySelector('.bd');bd.textContent=c.h?L.hidden:L.shown;b.style.opacity=c.h?0.5:1}).catch(function(e){c.h=!c.h;if(e!==0)toast(L.err)})};
  if(c.h)b.style.opacity=0.5;list.appendChild(b)})}).catch(function(e){if(e!==0)msg(L.err)})}
var rdata=null,rt=0;
function resumeView(){var go=function(){list.innerHTML='';var a=(rdata||[]).filter(function(x){return x.k==kind});
 if(!a.length){msg(L.hint);return}
 list.appendChild(el('div','msg',L.cont));
 a.forEach(function(x){var sub=(x.k=='s'&&x.s?L.season+' '+x.s+' · '+L.ep+' '+x.e:'')+(x.p>0?(x.k=='s'&&x.s?' · ':'')+x.p+' %':'');
  list.appendChild(row(x.t,sub,null,function(){if(x.k=='s'&&x.s)play(x.id,x.s,x.e);else play(x.id)}))})};
 if(rdata&&Date.now()-rt<30000){go();return}
 api('resume').then(function(d){rdata=d;rt=Date.now();if(!qEl.value.trim())go()}).catch(function(e){if(e!==0)msg(L.hint)})}
function show(){var q=qEl.value.trim();
 if(!q){if(kind=='l')cats();else resumeView();return}
 items(data[kind])}
function search(){var q=qEl.value.trim(),me=++seq;if(!q){show();return}
 api('search',{q:q}).then(function(d){if(me!=seq)return;if(d.loading){msg(L.wait);return}data=d;
  var bs=document.querySelectorAll('#tabs button');bs[0].textContent=d.nm?'${jsString(t("Filme", "Movies"))} '+d.nm:'${jsString(t("Filme", "Movies"))}';
  bs[1].textContent=d.ns?'${jsString(t("Serien", "Series"))} '+d.ns:'${jsString(t("Serien", "Series"))}';bs[2].textContent=d.nl?'Live TV '+d.nl:'Live TV';show()}).catch(function(e){if(e!==0)msg(L.err)})}
qEl.oninput=function(){clearTimeout(tm);tm=setTimeout(search,300)};
Array.prototype.forEach.call(document.querySelectorAll('#tabs button'),function(b){b.onclick=function(){kind=b.getAttribute('data-k');
 Array.prototype.forEach.call(document.querySelectorAll('#tabs button'),function(x){x.className=x==b?'on':''});show()}});
Array.prototype.forEach.call(document.querySelectorAll('#btns button'),function(b){b.onclick=function(){
 api('ctl',{c:b.getAttribute('data-c'),v:b.getAttribute('data-v')||''}).then(function(d){if(d&&d.idle)toast(L.idle)}).catch(function(e){if(e!==0)toast(L.err)})}});
function clock(s){s=Math.max(0,s|0);var h=(s/3600)|0,m=((s%3600)/60)|0,r=s%60;return(h?h+':'+(m<10?'0':''):'')+m+':'+(r<10?'0':'')+r}
function poll(){api('state').then(function(d){var n=document.getElementById('now');
 n.textContent=d.a?(d.t?d.t+'  ':'')+(d.live?'LIVE':clock(d.pos)+(d.dur>0?' / '+clock(d.dur):''))+(d.pl?'':'  ||'):L.idle}).catch(function(){})}
setInterval(poll,3000);poll();show();
</script></body></html>"""
    }
}

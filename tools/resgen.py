#!/usr/bin/env python3
"""Generates the resources that the Java code names and no res file defines yet.
Hand-written resources win: a name already defined in src/main/res (outside the gen_* files) or in an AAR is skipped.
Outputs: res/values/gen_*.xml, res/values/public.xml, res/layout|menu|anim/<name>.xml (only if absent),
res/drawable|mipmap/<name>.png|.xml (only if absent), res/raw (only if absent)."""
import os, re, glob, zlib, struct, hashlib, collections

ROOT = os.environ.get('ROOT', '/work/main')
RES = ROOT + '/src/main/res'
SRC = [ROOT + '/src/main/java', ROOT + '/stubs']
AARS = ROOT + '/target/aars'
NUMTYPE = {0x03: 'array', 0x06: 'color', 0x07: 'dimen', 0x08: 'drawable', 0x09: 'fraction', 0x0a: 'id',
           0x0c: 'layout', 0x0d: 'menu', 0x0e: 'mipmap', 0x0f: 'plurals', 0x10: 'raw', 0x11: 'string', 0x12: 'style'}
# Type slots of the original build; types with no numeric use are pinned through one entry each.
TYPEPIN = {'attr': 0x01, 'anim': 0x02, 'array': 0x03, 'animator': 0x04, 'bool': 0x05, 'integer': 0x0b,
           'raw': 0x10, 'xml': 0x13, 'interpolator': 0x14}
WIDGETS = set('''View ViewGroup TextView ImageView Button ImageButton EditText CheckBox RadioButton RadioGroup Switch
ToggleButton ProgressBar SeekBar RatingBar LinearLayout RelativeLayout FrameLayout GridLayout TableLayout ScrollView
HorizontalScrollView ListView GridView Spinner WebView ViewFlipper ViewSwitcher ViewAnimator TextSwitcher ImageSwitcher
Chronometer TextClock CompoundButton CheckedTextView AbsListView AdapterView Space SurfaceView TextureView
VideoView ExpandableListView AutoCompleteTextView NumberPicker CalendarView DatePicker TimePicker Toolbar
ViewStub AbsoluteLayout'''.split())
FRAMEWORK_VIEW_PKGS = ('android.widget.', 'android.view.', 'android.webkit.')


def read(p):
    with open(p, encoding='utf-8', errors='replace') as f:
        return f.read()


def java_files():
    for s in SRC:
        for d, _, fs in os.walk(s):
            for f in fs:
                if f.endswith('.java'):
                    yield os.path.join(d, f)


# ---------------------------------------------------------------- what exists already
def defined_names():
    """(type, name) defined by hand-written res or AARs."""
    have = set()
    dirs = [RES] + glob.glob(AARS + '/*/res')
    for rd in dirs:
        for sub in glob.glob(rd + '/*'):
            base = os.path.basename(sub)
            t = base.split('-')[0]
            if t == 'values':
                for f in glob.glob(sub + '/*.xml'):
                    if rd == RES and os.path.basename(f).startswith(('gen_', 'public')):
                        continue
                    x = read(f)
                    for m in re.finditer(r'<(\w[\w-]*)\s+[^>]*?name="([^"]+)"', x):
                        tag, name = m.group(1), m.group(2)
                        if tag == 'item':
                            tm = re.search(r'type="(\w+)"', m.group(0))
                            if not tm:
                                continue
                            tag = tm.group(1)
                        tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                        if tag in ('public', 'eat-comment', 'skip', 'enum', 'flag'):
                            continue
                        have.add((tag, name.replace('.', '_')))
                    for m in re.finditer(r'@\+id/(\w+)', x):
                        have.add(('id', m.group(1)))
            else:
                for f in glob.glob(sub + '/*'):
                    n = os.path.basename(f).split('.')[0]
                    if rd == RES and is_generated_file(f):
                        continue
                    have.add((t, n))
                    if f.endswith('.xml'):
                        for m in re.finditer(r'@\+id/(\w+)', read(f)):
                            have.add(('id', m.group(1)))
    return have


GEN_MARK = '<!-- generated placeholder -->'


def is_generated_file(f):
    if f.endswith('.png'):
        return os.path.exists(f + '.gen') or os.path.basename(f).startswith('gen_')
    try:
        return GEN_MARK in read(f)[:200]
    except Exception:
        return False


# ---------------------------------------------------------------- scan the code
named = collections.defaultdict(set)          # type -> names
numeric = {}                                  # int id -> type
usage = collections.defaultdict(list)         # (type,name) -> [(file, statement text)]
file_layouts = collections.defaultdict(set)   # file -> layout keys
file_ids = collections.defaultdict(dict)      # file -> id key -> view class
file_menus = collections.defaultdict(set)
file_caseids = collections.defaultdict(set)
id_homes = collections.defaultdict(dict)       # file -> id key -> layouts it is looked up in (None: any)
clicked = set()                               # id keys of views the code listens on for clicks
view_vars = {}                                # id key -> name of the variable it is assigned to
vector_drawables = set()
remote_layouts = set()
row_layouts = set()                           # layouts inflated as list rows: their root wraps its content
ABSTRACT = {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
            'CompoundButton': 'CheckBox', 'AbsSeekBar': 'SeekBar', 'ViewAnimator': 'ViewFlipper'}
REMOTE_OK = {'FrameLayout', 'LinearLayout', 'RelativeLayout', 'GridLayout', 'AnalogClock', 'Button', 'Chronometer',
             'ImageButton', 'ImageView', 'ProgressBar', 'TextView', 'ViewFlipper', 'ListView', 'GridView',
             'StackView', 'AdapterViewFlipper', 'TextClock'}
bitmap_drawables = set()

REF = re.compile(r'(?<![\w.])(?:(?:com\.bridazo\.test|com\.facebook|com\.apps\.power\.clean\.security\.master)\.)?R\s*\.\s*(\w+)\s*\.\s*(\w+)|\b(213[01]\d{6})\b')


def key_of(m):
    if m.group(3):
        v = int(m.group(3))
        t = NUMTYPE.get((v >> 16) & 0xff)
        if t is None:
            return None
        return (t, '%s_%x' % (t, v), v)
    return (m.group(1), m.group(2), None)


def imports_of(text, pkg):
    imp = {}
    for m in re.finditer(r'^import\s+([\w.]+)\.(\w+)\s*;', text, re.M):
        imp[m.group(2)] = m.group(1) + '.' + m.group(2)
    return imp


def resolve_view_class(t, text, pkg, path):
    t = re.sub(r'<.*', '', t).strip()
    outer = t.split('.')[0]
    imp = imports_of(text, pkg)
    if t in WIDGETS and outer not in imp:
        return t
    if outer in imp:
        fq = imp[outer] + t[len(outer):]
    elif '.' in t and t[0].islower():
        fq = t
    else:
        # same package, or a nested class of this file
        here = os.path.splitext(os.path.basename(path))[0]
        if re.search(r'\b(class|interface)\s+' + re.escape(outer) + r'\b', text) and outer != here:
            fq = pkg + '.' + here + '$' + t.replace('.', '$')
            return fq
        fq = pkg + '.' + t
    if fq.startswith(FRAMEWORK_VIEW_PKGS) and fq.count('.') == 2:
        return fq.split('.')[-1]
    parts = fq.split('.')
    # nested classes: a.b.Outer.Inner -> a.b.Outer$Inner
    for i, p in enumerate(parts):
        if p[:1].isupper():
            return '.'.join(parts[:i + 1]) + ''.join('$' + q for q in parts[i + 1:])
    return fq


def call_args(text, open_idx):
    """Top-level argument count of the call whose '(' is at open_idx."""
    depth, n, i, seen = 0, 0, open_idx, False
    while i < len(text):
        c = text[i]
        if c in '([{':
            depth += 1
        elif c in ')]}':
            depth -= 1
            if depth == 0:
                return n + (1 if seen else 0)
        elif c == ',' and depth == 1:
            n += 1
        elif c == '"':
            j = i + 1
            while j < len(text) and text[j] != '"':
                j += 2 if text[j] == '\\' else 1
            i = j
        if depth >= 1 and not c.isspace() and i != open_idx:
            seen = True
        i += 1
    return n


format_args = collections.defaultdict(int)
ctx_text = {}


def context_words(before):
    line = before.split(';')[-1].split('{')[-1]
    m = re.search(r'(\w+)\s*(?:\.\s*(?:set\w*|show\w*|put\w*)\s*\(|=)[^=]*$', line)
    if not m:
        m = re.search(r'\b(set\w+|show\w*|make\w*)\s*\([^()]*$', line)
    if not m:
        return None
    w = re.sub(r'([a-z])([A-Z])', r'\1 \2', m.group(1))
    w = re.sub(r'^(set|show|make|m)\s+', '', w, flags=re.I)
    w = re.sub(r'\s*(view|text|textview|tv|string|str|label|holder)$', '', w, flags=re.I).strip()
    if 'toast' in w.lower():
        return 'Done'
    if not w or w.lower() in ('this', 'builder', 'intent', 'views', 'remote views', 'nb remote views', 'result'):
        return None
    return w[:1].upper() + w[1:].lower()
plural_fmt = {}

for path in java_files():
    text = read(path)
    pm = re.search(r'^package\s+([\w.]+)\s*;', text, re.M)
    pkg = pm.group(1) if pm else ''
    # Which layout a lookup reads: a view inflated from one layout, or the activity's content view.
    LAY = r'(?:R\s*\.\s*layout\s*\.\s*(\w+)|\b(2131\d{6})\b)'
    lay = lambda g: g[0] or 'layout_%x' % int(g[1])
    inflated = collections.defaultdict(set)
    for im in re.finditer(r'\b(\w+)\s*=\s*[^;=]*?\binflate\s*\(\s*[^;]*?' + LAY, text):
        inflated[im.group(1)].add(lay(im.groups()[1:]))
    content = {lay(cm.groups()) for cm in re.finditer(r'\bsetContentView\s*\(\s*' + LAY, text)}
    # A row: a layout inflated into its parent with false (outside a fragment's onCreateView), or an item's getLayoutRes().
    for gm in re.finditer(r'\bint\s+getLayoutRes\s*\(\s*\)\s*\{([^}]*)\}', text):
        row_layouts.update(lay(g) for g in re.findall(LAY, gm.group(1)))
    for im in re.finditer(r'\binflate\s*\(\s*' + LAY + r'\s*,\s*(?!null\b)[\w.()]+\s*,\s*false\s*\)', text):
        meth = [x for x in re.findall(r'\b(\w+)\s*\([^;{}()]*\)\s*(?:throws[\w\s,.]*)?\{', text[:im.start()])
                if x not in ('if', 'for', 'while', 'switch', 'catch', 'synchronized')]
        if not meth or meth[-1] != 'onCreateView':
            row_layouts.add(lay(im.groups()))
    for m in REF.finditer(text):
        k = key_of(m)
        if not k:
            continue
        t, name, num = k
        if t in ('styleable',):
            continue
        named[t].add(name)
        if num is not None:
            numeric[num] = t
        a, b = m.start(), m.end()
        before = text[max(0, a - 160):a]
        after = text[b:b + 80]
        if t == 'layout':
            file_layouts[path].add(name)
            if re.search(r'new\s+RemoteViews\s*\([^;]*$', before):
                remote_layouts.add(name)
        elif t == 'menu':
            file_menus[path].add(name)
        elif t == 'drawable' or t == 'mipmap':
            if re.search(r'VectorDrawableCompat\s*\.\s*create\s*\([^;]*$', before) or \
                    re.search(r'AnimatedVectorDrawableCompat\s*\.\s*create\s*\([^;]*$', before):
                vector_drawables.add(name)
        elif t == 'id':
            cls = None
            cm = re.search(r'\(\s*([A-Z][\w.]*(?:<[^<>]*>)?|[a-z][\w.]*\.[A-Z]\w*)\s*\)\s*\(?\s*(?:[\w.\[\]()]+\s*\.\s*)?(?:findViewById|getView)\s*\(\s*$', before)
            if cm:
                cls = resolve_view_class(cm.group(1), text, pkg, path)
            elif re.search(r'set(TextViewText|TextColor|TextViewTextSize|CharSequence)\s*\(\s*$', before):
                cls = 'TextView'
            elif re.search(r'setImageView\w*\s*\(\s*$', before):
                cls = 'ImageView'
            elif re.search(r'setProgressBar\s*\(\s*$', before):
                cls = 'ProgressBar'
            elif re.search(r'setChronometer\w*\s*\(\s*$', before):
                cls = 'Chronometer'
            else:
                dm = re.search(r'\b([A-Z]\w*)(?:<[^<>]*>)?\s+\w+\s*=\s*(?:\([^()]*\)\s*)?[\w.]*findViewById\s*\(\s*$', before)
                if dm and dm.group(1) not in ('View', 'Object', 'T', 'V'):
                    cls = resolve_view_class(dm.group(1), text, pkg, path)
                else:
                    # generic findViewById assigned to a declared field/variable: take the declared type
                    am = re.search(r'\b(\w+)\s*=\s*(?:[\w.()]+\s*\.\s*)?findViewById\s*\(\s*$', before)
                    if am:
                        vm = re.search(r'\b([A-Z][\w.]*)(?:<[^<>]*>)?\s+' + re.escape(am.group(1)) + r'\s*[;=,)]', text)
                        if vm and vm.group(1) not in ('View', 'Object', 'T', 'V', 'String'):
                            cls = resolve_view_class(vm.group(1), text, pkg, path)
            if re.search(r'\bcase\s*$|getItemId\(\)\s*==\s*$|\bid\s*==\s*$|findItem\s*\(\s*$', before):
                file_caseids[path].add(name)
            vn = re.search(r'\b(\w+)\s*=\s*(?:\([^()]*\)\s*)?(?:[\w.()]+\s*\.\s*)?findViewById\s*\(\s*$', before)
            if vn:
                view_vars.setdefault(name, vn.group(1))
            rm = re.search(r'(?:\b(\w+)\s*\.\s*)?findViewById\s*\(\s*$', before)
            homes = (inflated.get(rm.group(1)) if rm.group(1) not in (None, 'this') else content) if rm else None
            id_homes[path].setdefault(name, set()).update(homes or {None})
            if re.match(r'\s*\)\s*\)?\s*\.\s*setOn\w*ClickListener', after) or re.search(r'setOnClickPendingIntent\s*\(\s*$', before) or \
                    vn and re.search(r'\b' + re.escape(vn.group(1)) + r'\s*\.\s*setOn\w*ClickListener', text):
                clicked.add(name)
            prev = file_ids[path].get(name)
            if cls and (prev in (None, 'View')):
                file_ids[path][name] = cls
            elif prev is None:
                file_ids[path][name] = 'View' if re.search(r'findViewById\s*\(\s*$|RemoteViews|set\w+\s*\(\s*$', before) else None
        elif t in ('string', 'plurals'):
            if num is not None and name not in ctx_text:
                cw = context_words(before)
                if cw:
                    ctx_text[name] = cw
            # format arguments passed along with it
            gm = re.search(r'(getString|getQuantityString|getText)\s*\(\s*$', before)
            if gm:
                oi = a - (len(before) - before.rfind('('))
                n = call_args(text, oi) - (2 if t == 'plurals' else 1)
                format_args[(t, name)] = max(format_args[(t, name)], n)
            fm = re.search(r'String\s*\.\s*format\s*\((?:[^;]*?Locale\.\w+\s*,)?\s*(?:[\w.]+\.)?(?:getString|getResources\(\)\s*\.\s*getString)\s*\(\s*$', before)
            if fm:
                oi = a - (len(before) - before.rfind('format')) + len('format')
                n = call_args(text, oi) - 1 - (1 if 'Locale' in fm.group(0) else 0)
                format_args[(t, name)] = max(format_args[(t, name)], n)
            win = text[b:b + 200]
            if t == 'plurals':
                if '.indexOf("%d")' in win:
                    plural_fmt[name] = '%d'
                elif '.indexOf("%1$s")' in win:
                    plural_fmt[name] = '%1$s'
                elif '.indexOf("%s")' in win:
                    plural_fmt[name] = '%s'
        if t in ('drawable', 'mipmap') and re.search(r'decodeResource\s*\([^;]*$', before):
            bitmap_drawables.add(name)


# ---------------------------------------------------------------- writers
def words(name):
    n = re.sub(r'^(string|color|dimen|drawable|id|layout|style|plurals|menu|mipmap|fraction|anim|array|attr)_7f[0-9a-f]+$', '', name)
    if not n:
        return None
    w = re.sub(r'_+', ' ', n).strip()
    w = re.sub(r'([a-z])([A-Z])', r'\1 \2', w)
    return w[:1].upper() + w[1:].lower() if w else None


def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"').replace('@', '\\@').replace('?', '\\?')


def color_for(name):
    n = name.lower()
    table = [('transparent', '#00000000'), ('white', '#FFFFFFFF'), ('black', '#FF000000'), ('red', '#FFE53935'),
             ('danger', '#FFE53935'), ('warn', '#FFFB8C00'), ('orange', '#FFFB8C00'), ('yellow', '#FFFDD835'),
             ('green', '#FF43A047'), ('safe', '#FF43A047'), ('blue', '#FF1E88E5'), ('primary_dark', '#FF1565C0'),
             ('primary', '#FF1E88E5'), ('accent', '#FF00BFA5'), ('gray', '#FF9E9E9E'), ('grey', '#FF9E9E9E'),
             ('divider', '#FFE0E0E0'), ('shadow', '#33000000'), ('mask', '#80000000'), ('text', '#FF212121'),
             ('title', '#FF212121'), ('bg', '#FFF5F5F5'), ('background', '#FFF5F5F5')]
    for k, v in table:
        if k in n:
            return v
    h = hashlib.md5(name.encode()).digest()
    palette = ['#FF1E88E5', '#FF3949AB', '#FF00897B', '#FF43A047', '#FF8E24AA', '#FFF4511E', '#FF546E7A', '#FF6D4C41']
    return palette[h[0] % len(palette)]


def dimen_for(name):
    n = name.lower()
    m = re.search(r'(?:dp|sp|px)_?(\d+)$', n) or re.search(r'_(\d+)$', n)
    unit = 'sp' if re.search(r'text|font|sp_', n) else 'dp'
    if m:
        return '%s%s' % (m.group(1), unit)
    if unit == 'sp':
        return '14sp'
    if 'margin' in n or 'padding' in n or 'spacing' in n:
        return '16dp'
    if 'icon' in n:
        return '48dp'
    if 'height' in n:
        return '56dp'
    if 'width' in n:
        return '240dp'
    return '16dp'


def style_xml(name):
    n = name.lower()
    items = []
    if 'dialog' in n and 'theme' in n or n.startswith('dialogstyle'):
        parent = 'Theme.AppCompat.Light.Dialog'
    elif 'button' in n and 'theme' not in n:
        parent = 'Widget.AppCompat.Button'
    elif 'text' in n and 'theme' not in n:
        parent = 'TextAppearance.AppCompat'
    elif 'themeoverlay' in n:
        parent = 'ThemeOverlay.AppCompat.Dark.ActionBar'
    else:
        # Activities put their own Toolbar in place through setSupportActionBar.
        parent = 'Theme.AppCompat.Light.NoActionBar'
    if parent.startswith('Theme'):
        items += [('colorPrimary', '#1E88E5'), ('colorPrimaryDark', '#1565C0'), ('colorAccent', '#00BFA5'),
                  ('white', '#FFFFFF')]
    if 'transparent' in n or 'translucent' in n or 'nodisplay' in n:
        items += [('android:windowIsTranslucent', 'true'), ('android:windowBackground', '@android:color/transparent')]
    if 'noanimation' in n:
        items += [('android:windowAnimationStyle', '@null')]
    body = ''.join('        <item name="%s">%s</item>\n' % kv for kv in items)
    return '    <style name="%s" parent="%s">\n%s    </style>\n' % ((name if re.match(r'style_7f', name) else name.replace('_', '.')), parent, body)


def png(path, rgba, circle):
    w = h = 24
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            inside = (not circle) or ((x - 11.5) ** 2 + (y - 11.5) ** 2 <= 11.5 ** 2)
            row += bytes(rgba) if inside else b'\0\0\0\0'
        rows.append(bytes(row))
    raw = b''.join(rows)

    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')
    with open(path, 'wb') as f:
        f.write(data)


def hex_rgba(c):
    c = c.lstrip('#')
    a, r, g, b = int(c[0:2], 16), int(c[2:4], 16), int(c[4:6], 16), int(c[6:8], 16)
    return (r, g, b, a)


def write_if_absent(path, content):
    if os.path.exists(path) and not is_generated_file(path):
        return False
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(content)
    return True


have = defined_names()
aar_ids = set()
for f in glob.glob(AARS + '/*/res/values/*.xml'):
    aar_ids |= {('id', m) for m in re.findall(r'<item[^>]*type="id"[^>]*name="(\w+)"|<item[^>]*name="(\w+)"[^>]*type="id"', read(f)) for m in m if m}
need = lambda t, n: (t, n) not in have

vals = collections.defaultdict(list)
# ids
for n in sorted(named['id']):
    if ('id', n) not in aar_ids:
        vals['ids'].append('    <item type="id" name="%s"/>\n' % n)
for n in sorted(named['string']):
    if need('string', n):
        text = words(n) or ctx_text.get(n) or 'Text'
        k = format_args.get(('string', n), 0)
        text = esc(text) + ''.join(' %%%d$s' % (i + 1) for i in range(max(0, k)))
        vals['strings'].append('    <string name="%s">%s</string>\n' % (n, text))
for n in sorted(named['plurals']):
    if need('plurals', n):
        k = format_args.get(('plurals', n), 0)
        f = plural_fmt.get(n, '%1$s')
        extra = ''.join(' %%%d$s' % (i + 1) for i in range(1, max(1, k)))
        base = esc(words(n) or ctx_text.get(n) or 'Items')
        vals['strings'].append('    <plurals name="%s">\n        <item quantity="one">%s %s%s</item>\n'
                               '        <item quantity="other">%s %s%s</item>\n    </plurals>\n' % (n, f, base, extra, f, base, extra))
for n in sorted(named['array']):
    if need('array', n):
        items = {
                 'month_names': ['January', 'February', 'March', 'April', 'May', 'June', 'July', 'August',
                                 'September', 'October', 'November', 'December']}.get(n, [words(n) or 'Item'])
        vals['strings'].append('    <string-array name="%s">\n%s    </string-array>\n' % (
            n, ''.join('        <item>%s</item>\n' % esc(i) for i in items)))
for n in sorted(named['color']):
    if need('color', n):
        vals['colors'].append('    <color name="%s">%s</color>\n' % (n, color_for(n)))
for n in sorted(named['dimen']):
    if need('dimen', n):
        vals['dimens'].append('    <dimen name="%s">%s</dimen>\n' % (n, dimen_for(n)))
for n in sorted(named['fraction']):
    if need('fraction', n):
        vals['dimens'].append('    <fraction name="%s">50%%</fraction>\n' % n)
for n in sorted(named['attr']):
    if need('attr', n):
        vals['attrs'].append('    <attr name="%s" format="color|reference"/>\n' % n)
for n in sorted(named['style']):
    if need('style', n.replace('.', '_')):
        vals['styles'].append(style_xml(n))
os.makedirs(RES + '/values', exist_ok=True)
for k, lines in vals.items():
    with open(RES + '/values/gen_%s.xml' % k, 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n' + GEN_MARK + '\n<resources>\n' + ''.join(lines) + '</resources>\n')
for k in ('ids', 'strings', 'colors', 'dimens', 'attrs', 'styles'):
    if k not in vals and os.path.exists(RES + '/values/gen_%s.xml' % k):
        os.remove(RES + '/values/gen_%s.xml' % k)

# anims
for n in sorted(named['anim']):
    if need('anim', n):
        out = any(w in n for w in ('out', 'exit', 'hold', 'none'))
        frm, to = ('1.0', '0.0') if out and 'hold' not in n and 'none' not in n else ('0.0', '1.0')
        if 'hold' in n or 'none' in n:
            frm = to = '1.0'
        write_if_absent(RES + '/anim/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n%s\n'
                        '<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
                        '    android:duration="300" android:fromAlpha="%s" android:toAlpha="%s"/>\n' % (GEN_MARK, frm, to))

# drawables & mipmaps
for t in ('drawable', 'mipmap'):
    for n in sorted(named[t]):
        if not need(t, n):
            continue
        c = color_for(n)
        circle = bool(re.search(r'(^|_)(ic|icon|dot|circle|point|ball)(_|$)', n)) or 'icon' in n
        if n in vector_drawables and n not in bitmap_drawables:
            shape = 'M12,0 A12,12 0 1,1 12,24 A12,12 0 1,1 12,0 Z' if circle else 'M0,0 L24,0 L24,24 L0,24 Z'
            write_if_absent(RES + '/%s/%s.xml' % (t, n), '<?xml version="1.0" encoding="utf-8"?>\n%s\n'
                            '<vector xmlns:android="http://schemas.android.com/apk/res/android"\n'
                            '    android:width="24dp" android:height="24dp" android:viewportWidth="24" android:viewportHeight="24">\n'
                            '    <path android:fillColor="%s" android:pathData="%s"/>\n</vector>\n' % (GEN_MARK, c, shape))
        else:
            p = RES + '/%s/%s.png' % (t, n)
            if not os.path.exists(p) or os.path.exists(p + '.gen'):
                os.makedirs(os.path.dirname(p), exist_ok=True)
                png(p, hex_rgba(c), circle)

# raw
for n in sorted(named['raw']):
    if need('raw', n):
        if n == 'firework':
            write_if_absent(RES + '/raw/%s.json' % n, '{"v":"5.5.0","fr":30,"ip":0,"op":30,"w":100,"h":100,"layers":[]}\n')
        else:
            p = RES + '/raw/%s.wav' % n
            if not os.path.exists(p):
                os.makedirs(os.path.dirname(p), exist_ok=True)
                sr, secs = 8000, 0.3
                import math
                frames = bytes(int(128 + 60 * math.sin(2 * math.pi * 880 * i / sr)) for i in range(int(sr * secs)))
                hdr = b'RIFF' + struct.pack('<I', 36 + len(frames)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, sr, sr, 1, 8) + \
                    b'data' + struct.pack('<I', len(frames))
                open(p, 'wb').write(hdr + frames)

# layouts: the views that the code looks up in files that inflate them
layout_ids = collections.defaultdict(dict)
# A holder or view class in a file of its own finds views in a layout that its constructing files inflate.
orphans = {os.path.splitext(os.path.basename(p))[0]: p for p in file_ids if p not in file_layouts}
if orphans:
    NEW = re.compile(r'\bnew\s+(' + '|'.join(re.escape(c) for c in orphans) + r')\s*\(')
    for q in java_files():
        if q in file_layouts:
            for c in set(NEW.findall(read(q))):
                if orphans[c] != q:
                    file_layouts[orphans[c]] |= set(file_layouts[q])
for path, layouts in list(file_layouts.items()):
    ids = file_ids.get(path, {})
    for L in layouts:
        for i, cls in ids.items():
            if cls is None or None not in id_homes[path].get(i, {None}) and L not in id_homes[path][i]:
                continue
            prev = layout_ids[L].get(i)
            if prev in (None, 'View'):
                layout_ids[L][i] = cls
KINDS = [('leaf', ('ImageButton',)), ('toolbar', ('Toolbar',)),
         ('list', ('RecyclerView', 'ListView', 'GridView', 'ViewPager', 'WebView')), ('edit', ('EditText',)),
         ('text', ('TextView', 'Button', 'CheckBox', 'Switch', 'SwitchCompat', 'Chronometer', 'TextClock')),
         ('group', ('Layout', 'ViewGroup', 'ScrollView', 'CardView', 'Flipper', 'Switcher', 'RadioGroup')),
         ('self', ('ProgressBar', 'SeekBar', 'RatingBar', 'Spinner', 'Picker'))]


def view_kind(cls):
    """What a view is, from its class or the classes it extends in the sources."""
    for _ in range(8):
        s = re.split(r'[.$]', cls)[-1]
        for k, ends in KINDS:
            if s.endswith(ends):
                return k
        outer, inner = cls.split('$')[0], cls.split('$')[-1].split('.')[-1]
        p = next((q for q in (d + '/' + outer.replace('.', '/') + '.java' for d in SRC) if os.path.exists(q)), None)
        m = p and re.search(r'class\s+' + re.escape(inner) + r'\b[^{]*?\bextends\s+([\w.]+)', read(p))
        if not m:
            break
        cls = resolve_view_class(m.group(1), read(p), outer.rsplit('.', 1)[0], p)
    return 'leaf'


def view_word(i, cls):
    """A word for a text view or button: its id's or its variable's name without the view-type words."""
    w = [x for x in (words(i) or words(view_vars.get(i, '')) or '').lower().split()
         if x not in ('m', 'ca', 'btn', 'button', 'ib', 'tv', 'txt', 'text', 'view', 'iv', 'img', 'layout', 'label', 'et',
                      'item', 'row', 'clickable', 'area')]
    return ' '.join(w).capitalize() if w else ('OK' if 'Button' in cls else 'Text')


for n in sorted(named['layout']):
    if not need('layout', n):
        continue
    views = []
    # Toolbar first, then the texts the code sets, then what it clicks, then the rest.
    rank = lambda i, c: {'toolbar': 0, 'text': 2 if 'Button' in c or i in clicked else 1, 'edit': 1}.get(
        view_kind(c), 2 if i in clicked else 3)
    for i, cls in sorted(layout_ids.get(n, {}).items(), key=lambda x: (rank(*x), x[0])):
        kind = view_kind(cls)
        size = {'toolbar': ('match_parent', '?attr/actionBarSize'), 'list': ('match_parent', 'wrap_content' if n in row_layouts else '0dp'),
                'leaf': ('48dp' if cls.endswith('ImageView') else 'match_parent', '48dp')}.get(kind, ('match_parent', 'wrap_content'))
        attrs = 'android:id="@+id/%s" android:layout_width="%s" android:layout_height="%s"' % ((i,) + size)
        if kind == 'toolbar':
            attrs += ' android:background="#FF1E88E5"'
        elif kind == 'list' and n not in row_layouts:
            attrs += ' android:layout_weight="1"'
        elif kind == 'leaf' and cls == 'View' and i in clicked:
            cls, kind = 'Button', 'text'
        elif kind == 'leaf' or kind == 'group' and i in clicked:
            attrs += ' android:background="#FF90A4AE"' + (' android:minHeight="48dp"' if kind == 'group' else '')
        if kind in ('text', 'edit'):
            attrs += ' android:%s="%s"' % ('text' if kind == 'text' else 'hint', esc(view_word(i, cls)))
        if cls == 'ViewStub':
            continue
        cls = ABSTRACT.get(cls, cls)
        if n in remote_layouts and cls not in REMOTE_OK:
            cls = 'FrameLayout'
        tag = cls if '$' not in cls else 'view class="%s"' % cls
        end = '><TextView android:layout_width="wrap_content" android:layout_height="wrap_content" android:text="%s"/></%s>' % (
            esc(view_word(i, cls)), tag.split()[0]) if kind == 'group' and i in clicked and cls in WIDGETS else '/>'
        views.append('    <%s %s%s\n' % (tag, attrs, end))
    write_if_absent(RES + '/layout/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n%s\n'
                    '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
                    '    android:layout_width="match_parent" android:layout_height="%s"\n'
                    '    android:orientation="vertical">\n%s</LinearLayout>\n' % (GEN_MARK, 'wrap_content' if n in row_layouts else 'match_parent', ''.join(views)))

# menus
for n in sorted(named['menu']):
    if not need('menu', n):
        continue
    ids = set()
    for path, ms in file_menus.items():
        if n in ms:
            ids |= file_caseids.get(path, set())
    items = ''.join('    <item android:id="@+id/%s" android:title="%s"/>\n' % (i, esc(words(i) or 'Item')) for i in sorted(ids))
    write_if_absent(RES + '/menu/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n%s\n'
                    '<menu xmlns:android="http://schemas.android.com/apk/res/android">\n%s</menu>\n' % (GEN_MARK, items))

# public.xml: numeric ids keep their values; one pin per remaining type keeps the type slots.
pub = []
for v in sorted(numeric):
    t = numeric[v]
    pub.append('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, '%s_%x' % (t, v), v))
pinned_types = {t for t in numeric.values()}
allnames = defined_names() | {(t, n) for t, ns in named.items() for n in ns}
# Hand-written resources named after their number (e.g. string_7f11043b, read as 0x7f11043a + index) keep it.
for (t, n) in sorted(allnames):
    m = re.match(r'^(\w+)_(7f[0-9a-f]{6})$', n)
    if m and m.group(1) == t and NUMTYPE.get(int(m.group(2)[2:4], 16)) == t and int(m.group(2), 16) not in numeric:
        pub.append('    <public type="%s" name="%s" id="0x%s"/>\n' % (t, n, m.group(2)))
for t, slot in sorted(TYPEPIN.items(), key=lambda x: x[1]):
    if t in pinned_types:
        continue
    cands = sorted(n for (tt, n) in allnames if tt == t)
    if cands:
        pub.append('    <public type="%s" name="%s" id="0x7f%02x0000"/>\n' % (t, cands[0], slot))
with open(RES + '/values/public.xml', 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(pub) + '</resources>\n')
print('named:', {t: len(v) for t, v in named.items()}, 'numeric:', len(numeric))

#!/usr/bin/env python3
"""Compile src/main/java + stubs + generated R with javac; drop failing files until the rest compiles.
Writes /work/tools/excluded.tsv (path<TAB>first error) and prints counts."""
import subprocess, os, re, sys, collections
os.chdir(os.environ.get('ROOT', '/work/main'))
cp = 'target/classes:' + open('target/cp.txt').read().strip()
def listfiles():
    out = []
    for root in ['src/main/java', 'stubs', 'target/generated-sources/r']:
        for d, _, fs in os.walk(root):
            out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return out
files = listfiles()
reason = {}
for f in files:
    if re.search(r'\.\d+\.java$', f):
        reason[f] = 'holds the rest of a class: to be merged into it'
rounds = 0
while True:
    rounds += 1
    todo = [f for f in files if f not in reason]
    open('/tmp/fp_files.txt', 'w').write('\n'.join(todo))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-Xmaxerrs', '1000000',
                        '-implicit:none', '-proc:none', '-d', '/tmp/fp_out', '-cp', cp, '@/tmp/fp_files.txt'],
                       capture_output=True, text=True)
    errs = collections.OrderedDict()
    for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)$', r.stderr, re.M):
        f = m.group(1)
        if f not in errs:
            nxt = r.stderr[m.end():].split('\n')
            sym = ''
            for l in nxt[1:4]:
                if 'symbol:' in l: sym = ' ' + l.strip(); break
            errs[f] = m.group(3) + sym
    bad = [f for f in errs if f in todo]
    print('round', rounds, 'errors in', len(errs), 'files', file=sys.stderr)
    if not errs:
        break
    if not bad:
        print(r.stderr[:3000]); sys.exit(1)
    for f in bad:
        reason[f] = errs[f]
with open(os.environ.get('EXCL', '/work/tools/excluded.tsv'), 'w') as o:
    for f in sorted(reason):
        if f.startswith('target/'): continue
        o.write(f + '\t' + reason[f] + '\n')
print('compiled', len(files) - len(reason), 'excluded', len(reason))

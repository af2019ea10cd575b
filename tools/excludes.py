#!/usr/bin/env python3
"""Rewrite pom.xml's <excludes> from /work/tools/excluded.tsv."""
import re, os
ROOT = os.environ.get('ROOT', '/work/main')
EXCL = os.environ.get('EXCL', '/work/tools/excluded.tsv')
p = open(ROOT + '/pom.xml').read()
lines = []
for l in open(EXCL):
    path, why = l.rstrip('\n').split('\t', 1)
    rel = re.sub(r'^(src/main/java|stubs)/', '', path)
    why = why.replace('--', '- -').replace('<', '(').replace('>', ')')[:160]
    lines.append(f'                        <exclude>{rel}</exclude> <!-- {why} -->')
s = p.index('<excludes>') + len('<excludes>')
e = p.index('</excludes>')
p = p[:s] + '\n' + '\n'.join(lines) + '\n                    ' + p[e:]
open(ROOT + '/pom.xml', 'w').write(p)

#!/usr/bin/env python3
"""why.py Class: follow the excluded chain (first error symbol) from a class to a root."""
import sys, re, os
ex = {}
for l in open(os.environ.get('EXCL', '/work/snap/target/excluded.tsv')):
    p, why = l.rstrip('\n').split('\t', 1)
    ex[os.path.basename(p)[:-5]] = why
n = sys.argv[1]; seen = set()
while n in ex and n not in seen:
    seen.add(n)
    print(n, '<-', ex[n][:150])
    m = re.search(r'symbol:\s+(?:class|variable)\s+(\w+)', ex[n]) or re.search(r'package (\w+) does not exist', ex[n])
    if not m: break
    n = m.group(1)

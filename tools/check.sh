#!/bin/bash
# usage: /work/tools/check.sh [grep-regex-of-files]   -- compiles the whole tree (private dirs) and prints errors of matching files
# Runs aapt into a private dir so that R reflects src/main/res now.
set -e
cd /work/main
W=$(mktemp -d /tmp/chk.XXXX)
res=''; pk='com.bridazo.test:com.facebook'
for d in target/aars/*/; do [ -d $d/res ] && res="$res -S $d/res"; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pk="$pk:$p"; done
mkdir -p $W/gen $W/out
if ! aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk --custom-package com.apps.power.clean.security.master -J $W/gen --extra-packages $pk > $W/aapt.log 2>&1; then
  echo "AAPT FAILED (someone's resource is broken):"; head -20 $W/aapt.log; rm -rf $W; exit 2; fi
{ find src/main/java stubs -name '*.java' | grep -v '\.[0-9]\.java$'; find $W/gen -name '*.java'; } > $W/files
javac -nowarn -encoding UTF-8 --release 17 -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -implicit:none -proc:none -d $W/out -cp "target/classes:$(cat target/cp.txt)" @$W/files > $W/errs 2>&1 || true
python3 - "$W/errs" "${1:-.}" <<'PY'
import re,sys
txt=open(sys.argv[1]).read(); pat=re.compile(sys.argv[2])
blocks=re.split(r'(?m)^(?=\S+\.java:\d+: error:)', txt)
n=0; files=set()
for b in blocks:
    m=re.match(r'(\S+\.java):\d+: error:', b)
    if m and pat.search(m.group(1)):
        n+=1; files.add(m.group(1))
        if n<=400: print(b.rstrip())
print(f'== {n} errors in {len(files)} matching files', file=sys.stderr)
tot=len(re.findall(r'(?m)^\S+\.java:\d+: error:', txt))
print(f'== {tot} errors in whole tree', file=sys.stderr)
PY
rm -rf $W

#!/bin/bash
# usage: snapshot_commit.sh "message"  -- snapshot /work/main's files into /work/snap, regenerate resources and the
# exclude list there, build and test, commit (SNAP_EXCLUDE=pattern leaves one unfinished file out), and move main to that commit (the work tree of /work/main is untouched).
set -e
MSG="$1"
cd /work/main
if [ ! -d /work/snap ]; then git worktree add -q --detach /work/snap HEAD; fi
cd /work/snap
git checkout -q --detach $(git -C /work/main rev-parse main)
rsync -a --delete --exclude .git --exclude target ${SNAP_EXCLUDE:+--exclude $SNAP_EXCLUDE} /work/main/ /work/snap/
export ROOT=/work/snap EXCL=/work/snap/target/excluded.tsv
mvn -B -q generate-sources -o > /tmp/snap_gen.log 2>&1 || mvn -B -q generate-sources > /tmp/snap_gen.log 2>&1 || true
python3 tools/resgen.py > /dev/null
mvn -B -q generate-sources -o > /tmp/snap_gen.log 2>&1 || { echo "aapt failed"; tail -20 /tmp/snap_gen.log; exit 1; }
mvn -B -q dependency:build-classpath -o -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test > /dev/null 2>&1
python3 tools/fixpoint.py 2>&1 | tail -1
python3 tools/excludes.py
mvn -B -q test -o > /tmp/snap_test.log 2>&1 || { echo "build/test failed"; grep -E "ERROR|FAIL|Tests run" /tmp/snap_test.log | head -30; exit 1; }
grep -E "Tests run:" /tmp/snap_test.log | tail -1
git add -A
python3 /work/shared/limits . || { git reset -q; exit 1; }
git commit -q -m "$MSG"
C=$(git rev-parse HEAD)
git -C /work/main update-ref refs/heads/main $C
git -C /work/main reset -q
echo "committed $C"

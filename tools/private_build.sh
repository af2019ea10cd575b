#!/bin/bash
# usage: /work/tools/private_build.sh ME [TestClass]  -- copy /work/main into /tmp/ME (keeping target/), regenerate
# resources and the exclude list there, and run the given test (or only compile). Never touches /work/main.
set -e
ME=$1; T=$2
[ -d /tmp/$ME ] || cp -a /work/snap /tmp/$ME
rsync -a --delete --exclude .git --exclude target /work/main/ /tmp/$ME/
cd /tmp/$ME
# Only the named test classes (plus RemoveAdsTest, whose drawer helpers others use) are compiled here, so
# another helper's unfinished test cannot break this build.
if [ -n "$T" ]; then
  for f in src/test/java/com/apps/power/clean/security/master/*Test.java; do
    b=$(basename $f .java); case ",$T,RemoveAdsTest," in *",$b,"*) ;; *) rm -f $f;; esac
  done
fi
export ROOT=/tmp/$ME EXCL=/tmp/$ME/target/excluded.tsv
mvn -B -q -o generate-sources > target/gen.log 2>&1 || true
python3 tools/resgen.py > /dev/null
mvn -B -q -o generate-sources > target/gen.log 2>&1 || { echo "AAPT FAILED"; tail -20 target/gen.log; exit 1; }
mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test > /dev/null 2>&1
python3 tools/fixpoint.py 2>&1 | tail -1
python3 tools/excludes.py
if [ -n "$T" ]; then
  mvn -B -q -o test -Dtest=$T -Dsurefire.failIfNoSpecifiedTests=false > target/test.log 2>&1 && echo "TEST PASSED" || { echo "TEST FAILED (see /tmp/$ME/target/test.log and target/surefire-reports)"; grep -E "ERROR|FAIL|Tests run" target/test.log | head -30; }
fi
echo "excluded files now: $(wc -l < $EXCL)  (list: $EXCL)"

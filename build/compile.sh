#!/usr/bin/env bash
# Compiles the app into a private output folder, with a private list of files left out, so that several people
# can compile the same tree at once. Usage: build/compile.sh NAME [excluded-list] [maven goal, default compile] [maven options]
# (e.g. build/compile.sh me "" test -Dtest=MenuJobsTest)
# The whole log goes to /work/tmp/NAME.log; the errors are printed, with paths as in the tree.
set -u
root=$(cd "$(dirname "$0")/.." && pwd)
name=$1; list=$(realpath "${2:-$root/build/excluded-sources.txt}"); goal=${3:-compile}; shift $(( $# < 3 ? $# : 3 ))
mkdir -p /work/tmp
export MAVEN_OPTS="-Xmx5g -Xss8m"
mvn -B -f "$root/build/app/pom.xml" "$goal" -Dbuild.out="/work/tmp/$name-target" -Dexcluded.sources="$list" "$@" \
  > "/work/tmp/$name.log" 2>&1
status=$?
sed -i -e "s#file:///work/tmp/$name-target/compile-src/#src/main/java/#g" -e "s#/work/tmp/$name-target/compile-src/#src/main/java/#g" -e "s#file:///work/tmp/$name-target/test-src/#src/test/java/#g" -e "s#/work/tmp/$name-target/test-src/#src/test/java/#g" "/work/tmp/$name.log"
grep -E "^\[ERROR\] (src|stubs)/|^e: |\.java:\[[0-9]+|aapt failed|^/.*error:|Tests run:|FAIL" "/work/tmp/$name.log" | sort -u
[ $status -eq 0 ] && echo "BUILD OK" || { grep -m5 "^\[ERROR\]" "/work/tmp/$name.log"; echo "BUILD FAILED (log: /work/tmp/$name.log)"; }
exit $status

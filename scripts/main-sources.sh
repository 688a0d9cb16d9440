#!/usr/bin/env bash
# Lays src/main/java into target/src-main (hard links), leaving out the files named as arguments:
# the pom's exclusion list of sources that cannot compile yet.
set -e
cd "$(dirname "$0")/.."
rm -rf target/src-main && mkdir -p target && cp -al src/main/java target/src-main
for f in "$@"; do [ -n "$f" ] && rm -f "target/src-main/$f"; done

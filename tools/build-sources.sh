#!/usr/bin/env bash
# Copies src/main/java to target/main-java, leaving out every file listed in tools/not-built.txt
# (paths relative to src/main/java, one a line, # comments): the files that don't compile yet.
# kotlinc and javac read the copy (pom.xml <sourceDirectory>).
set -euo pipefail
cd "${1:-.}"
out=target/main-java
rm -rf "$out"
mkdir -p "$out"
cp -r src/main/java/. "$out/"
grep -v '^[[:space:]]*\(#\|$\)' tools/not-built.txt | while read -r f; do
  rm -rf "${out:?}/$f"
done

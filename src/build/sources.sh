#!/usr/bin/env bash
# target/sources/main: a link to each file of src/main/java except those the pom's
# sources.excluded list names (paths relative to src/main/java; shell globs, where * also crosses
# a /; "dir/" = the files directly in dir).
set -euo pipefail
excluded=${1:-}
out=target/sources/main
rm -rf "$out" && mkdir -p "$out"
cd src/main/java
set -f
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort | while read -r f; do
  dir=${f%/*}/
  for pattern in $excluded; do
    # shellcheck disable=SC2053
    if [[ $f == $pattern || $dir == "$pattern" ]]; then continue 2; fi
  done
  mkdir -p "../../../$out/$dir"
  ln -s "$PWD/$f" "../../../$out/$f"
done

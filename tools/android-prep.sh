#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs onto the class paths, copies the sources that are built
# (src/main/java less the files named in not-yet-built.txt, plus stubs/java) into target/src-main, and runs
# Debian's aapt to make the R classes and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OWN_R_PACKAGES="com.quararen.base:com.quararen.dialog:com.quararen.idialog:com.quararen.imagepicker:com.galmeto.update:com.faceunity.faceunitylibrary:com.sobot.chat"

rm -rf "$T/aar/unpacked" "$T/src-main" "$T/generated-sources/r" "$T/classes" "$T/kotlin-classes"
mkdir -p "$T/aar/unpacked" "$T/classes" "$T/test-classes" "$T/src-main" "$T/generated-sources/r"

res_dirs=()
r_packages="$OWN_R_PACKAGES"
for aar in "$T"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/unpacked/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$OLDPWD/$aar")
  dest="$T/test-classes"
  [ -f "$T/aar/main/$name.aar" ] && dest="$T/classes"
  mkdir -p "$dir/classes"
  for jarfile in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jarfile" ] || continue
    (cd "$dir/classes" && jar xf "$OLDPWD/$jarfile")
  done
  rm -rf "$dir/classes/META-INF"
  cp -r "$dir/classes/." "$dest/"
  if [ "$dest" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && grep -rqa "${pkg//.//}/R\\$" "$dir/classes"; then
      r_packages="$r_packages:$pkg"
    fi
  fi
done

# Sources that are built: first-commit files not on the list, and the stand-ins.
listed=0
grep -v '^\s*\(#\|$\)' not-yet-built.txt > "$T/not-yet-built.paths" || true
listed=$(wc -l < "$T/not-yet-built.paths")
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') \
  | grep -vxF -f "$T/not-yet-built.paths" | while read -r f; do
      mkdir -p "$T/src-main/$(dirname "$f")"; cp "src/main/java/$f" "$T/src-main/$f"; done
if [ -d stubs/java ]; then cp -r stubs/java/. "$T/src-main/"; fi

first=$(git rev-list --max-parents=0 HEAD 2>/dev/null | tail -1 || true)
total=545
if [ -n "$first" ]; then
  git ls-tree -r --name-only "$first" | grep -E '\.(java|kt)$' > "$T/first-commit.paths"
  total=$(wc -l < "$T/first-commit.paths")
  # count only the listed files that the first commit holds (a moved file by the end of its path)
  listed=$(awk 'NR==FNR { first[$0]=1; next } { for (p in first) if (substr(p, length(p)-length($0)+1) == $0) { n++; break } } END { print n+0 }' \
    "$T/first-commit.paths" "$T/not-yet-built.paths")
fi
echo "compiled $((total - listed)) of $total first-commit source files ($listed listed in not-yet-built.txt)"

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" "${assets[@]}" -I "$FRAMEWORK" \
  --extra-packages "$r_packages" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

#!/usr/bin/env bash
# Runs in generate-sources (called by exec-maven-plugin from the project dir).
# Arguments: app package, build dir (default target), excludes file.
# Inputs : target/aar/main/*.aar and target/aar/test/*.aar (copied by maven-dependency-plugin)
# Outputs: AAR classes in target/aar-classes + target/classes (test-only AARs: target/aar-test-classes
#          + target/test-classes); R.java for the app (aapt) and for every library package with
#          resources (from its R.txt) in target/generated-sources/r; target/android/R.txt;
#          target/android/resources.ap_ (compiled resources + binary manifest) for Robolectric.
set -euo pipefail
APP_PACKAGE="$1"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
T="${2:-target}"
EXCLUDES="${3:-build-excludes.txt}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android" "$T/tmp"

# 0. the app's sources: src/main/java less the paths (globs) listed in $EXCLUDES, into $T/app-src
rm -rf "$T/app-src"; mkdir -p "$T/app-src"
(cd src/main/java && find . -type f | sed 's#^\./##' | sort) > "$T/app-src.all"
pats=(); [ -f "$EXCLUDES" ] && mapfile -t pats < <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$EXCLUDES" | grep -v '^$')
kept=0
while IFS= read -r f; do
  skip=0
  for p in "${pats[@]}"; do
    # shellcheck disable=SC2053
    if [[ "$f" == $p ]]; then skip=1; break; fi
  done
  [ $skip = 1 ] && continue
  mkdir -p "$T/app-src/$(dirname "$f")"; cp "src/main/java/$f" "$T/app-src/$f"; kept=$((kept + 1))
done < "$T/app-src.all"
echo "android-prepare: $kept of $(wc -l < "$T/app-src.all") source files in the build ($EXCLUDES)"

# 1. unzip every .aar into a directory of the same name
for a in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  [ -f "$a" ] || continue
  rm -rf "${a%.aar}"; mkdir -p "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"
  # Debian's aapt (v1, Android 10) rejects some things newer AARs' resources contain:
  #  <id name="x"/> shorthand -> <item type="id" name="x"/>
  #  format= on an android: attr inside declare-styleable ("already been defined") -> drop format
  if [ -d "${a%.aar}/res" ]; then
    find "${a%.aar}/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    #  a layout's @id/x for an id no values file declares -> @+id/x (aapt2 accepts it, aapt1 not)
    find "${a%.aar}/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
done

# 2. classes.jar (+ libs/*.jar) of each AAR onto the class path via the output dirs.
extract() { # $1 = aar dir, $2 = destination
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}
#    target/classes and target/test-classes serve javac and surefire; kotlinc gets the copies in
#    target/aar-classes and target/aar-test-classes first on its -classpath (it cannot resolve
#    nested classes from its own output directory).
rm -rf "$T/aar-classes" "$T/aar-test-classes"; mkdir -p "$T/aar-classes" "$T/aar-test-classes"
for d in "$T"/aar/main/*/; do extract "$d" "$T/aar-classes"; done
for d in "$T"/aar/test/*/; do [ -d "$d" ] && extract "$d" "$T/aar-test-classes"; done
rm -f "$T/aar-classes/META-INF/MANIFEST.MF" "$T/aar-test-classes/META-INF/MANIFEST.MF"
cp -a "$T/aar-classes/." "$T/classes/"
cp -a "$T/aar-test-classes/." "$T/test-classes/"

# 3. aapt: app res first (highest priority), then every AAR's res as an overlay.
RES_ARGS=(-S src/main/res)
LIBS=()   # "package<TAB>aar dir" of every AAR whose R.txt is not empty
for d in "$T"/aar/main/*/ "$T"/aar/test/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ -s "$d/R.txt" ] && [ "$p" != "$APP_PACKAGE" ]; then LIBS+=("$p"$'\t'"$d"); fi
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)

R_DIR="$T/generated-sources/r"
rm -rf "$R_DIR"; mkdir -p "$R_DIR"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_DIR" --output-text-symbols "$T/android" \
  -F "$T/android/resources.ap_"

# 4. An R class per library package, holding only the symbols of that library's R.txt, with the
#    ids of the merged app (what --extra-packages does, but ~40x less Java to compile).
missing=0
for pkg in $(printf '%s\n' "${LIBS[@]}" | cut -f1 | sort -u); do
  rtxts=$(printf '%s\n' "${LIBS[@]}" | awk -F'\t' -v p="$pkg" '$1==p {print $2"/R.txt"}')
  out="$R_DIR/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" -v miss="$T/android/missing-$pkg.txt" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); V[$2 " " $3] = v; K[$2 " " $3] = $1; next }
    { key = $2 " " $3
      if (key in seen) next; seen[key] = 1
      if (!(key in V)) { print $0 > miss; next }
      body[$2] = body[$2] sprintf("    public static %s %s = %s;\n", K[key], $3, V[key]) }
    END { print "/* Generated by scripts/android-prepare.sh from R.txt files. */"
          print "package " pkg ";"; print ""; print "public final class R {"
          for (t in body) { print "  public static final class " t " {"; printf "%s", body[t]; print "  }" }
          print "}" }' "$T/android/R.txt" $rtxts > "$out"
  [ -f "$T/android/missing-$pkg.txt" ] && missing=$((missing + $(wc -l < "$T/android/missing-$pkg.txt")))
done
echo "android-prepare: $(ls -d "$T"/aar/main/*/ | wc -l) main AARs, $((${#RES_ARGS[@]} / 2)) res dirs, R for $APP_PACKAGE + $(printf '%s\n' "${LIBS[@]}" | cut -f1 | sort -u | wc -l) library packages ($missing library symbols not in the merged R.txt, see $T/android/missing-*.txt)"

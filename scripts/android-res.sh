#!/usr/bin/env bash
# Resource step of the Maven build (run by exec-maven-plugin in generate-sources, from the project root):
# unzips the AARs' classes into target/classes, fixes the library resources for aapt1, runs aapt with
# Debian's framework-res (API 34), writes the library R classes and Robolectric's test_config.properties,
# and makes the stand-in server's TLS keystore.
set -euo pipefail
T=$PWD/target
APP_PKG=com.cyrelio.bhakti.ringtones
FULL_PKG=$APP_PKG.full

command -v aapt >/dev/null && command -v unzip >/dev/null || { apt-get update -qq && apt-get install -y -qq aapt unzip; }

# framework-res.apk from Debian trixie's android-framework-res (arch all), unpacked, never installed.
FW_DIR=${FRAMEWORK_RES_DIR:-$HOME/.cache/android-framework-res}
FW=$FW_DIR/usr/share/android-framework-res/framework-res.apk
if [ ! -f "$FW" ]; then
  d=$(mktemp -d)
  U=$(sed -n 's/^URIs: //p' /etc/apt/sources.list.d/debian.sources | head -1 | cut -d' ' -f1)
  echo "deb [signed-by=/usr/share/keyrings/debian-archive-keyring.gpg] $U trixie main" > "$d/sources.list"
  O="-o Dir::Etc::SourceList=$d/sources.list -o Dir::Etc::SourceParts=/dev/null -o Dir::State::Lists=$d/lists -o Dir::Cache=$d/cache -o Dir::State::status=/dev/null"
  mkdir -p "$d/lists/partial" "$d/cache/archives/partial"
  apt-get $O update -qq
  (cd "$d" && apt-get $O download android-framework-res)
  mkdir -p "$FW_DIR" && dpkg -x "$d"/android-framework-res_*.deb "$FW_DIR"
fi

# target/classes is rebuilt from the AARs on every build, so no stale generated classes remain.
rm -rf "$T/classes" "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r"
RES_ARGS=()
LIB_PKGS=()
for aar in "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar)
  x=$T/aar/$n
  unzip -q -o "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$T/classes"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && LIB_PKGS+=("$pkg")
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    find "$x/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
    find "$x/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$x/res")
  fi
done

GEN=$T/aapt-gen
rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I "$FW" -J "$GEN" -F "$T/resources.ap_"

# aapt's R for the app package becomes the full R under another package (nested classes open for
# extension); the app keeps its own hand-kept R.java, and each library package gets a thin R whose
# nested classes extend the full ones, so library code resolves its fields through the superclass.
OUT=$T/generated-sources/r
mkdir -p "$OUT/${FULL_PKG//.//}"
sed -e "s/^package $APP_PKG;/package $FULL_PKG;/" -e 's/public static final class/public static class/' \
  "$GEN/${APP_PKG//.//}/R.java" > "$OUT/${FULL_PKG//.//}/R.java"
CLASSES=$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' "$OUT/${FULL_PKG//.//}/R.java")
for pkg in $(printf '%s\n' "${LIB_PKGS[@]}" | sort -u); do
  [ -f "src/main/java/${pkg//.//}/R.java" ] && continue
  mkdir -p "$OUT/${pkg//.//}"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for c in $CLASSES; do echo "  public static final class $c extends $FULL_PKG.R.$c {}"; done
    echo "}"
  } > "$OUT/${pkg//.//}/R.java"
done

# Robolectric reads these from the test classpath.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF

# TLS keystore of the server stand-in (stubs/server); it is also the test JVM's trust store.
if [ ! -f "$T/stub-server.p12" ]; then
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 -dname CN=api-host.example \
    -ext SAN=dns:api-host.example,dns:app-server.example,dns:ringtones.example -storetype PKCS12 \
    -keystore "$T/stub-server.p12" -storepass standin -keypass standin >/dev/null 2>&1
fi

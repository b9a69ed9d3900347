#!/usr/bin/env bash
# Builds the plug-in, assembles an Eclipse runtime from the Maven Central bundles and runs it.
#   ./run.sh start   builds and starts the modeller (workspace: ./workspace, or $WORKSPACE)
#   ./run.sh test    builds and runs the tests inside the workbench (TESTS=Name,... runs only those)
# Without a display it starts Xvfb; it installs Debian's xvfb and libgtk-3-0 when they are missing.
set -euo pipefail
cd "$(dirname "$0")"
mode=${1:-start}
root=$PWD
runtime=$root/target/runtime

need=()
ldconfig -p | grep -q 'libgtk-3.so.0' || need+=(libgtk-3-0)
[ -n "${DISPLAY:-}" ] || command -v Xvfb >/dev/null || need+=(xvfb)
if [ ${#need[@]} -gt 0 ]; then
	sudo=; [ "$(id -u)" = 0 ] || sudo=sudo
	$sudo apt-get update -qq && DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -qq "${need[@]}" >/dev/null
fi

mvn -q -B package

# Jars that are not OSGi bundles (and jxpath, whose imports cannot be met) get a manifest of their own.
wrap() {
	local jar=$1 bsn=$2 version=$3 dir
	dir=$(mktemp -d)
	(cd "$dir" && jar xf "$jar" && rm -rf META-INF/MANIFEST.MF META-INF/*.SF META-INF/*.RSA META-INF/*.DSA)
	local packages
	packages=$(cd "$dir" && find . -name '*.class' -printf '%h\n' | sed 's|^\./||; s|/|.|g' | sort -u | paste -sd, -)
	{
		echo "Manifest-Version: 1.0"
		echo "Bundle-ManifestVersion: 2"
		echo "Bundle-SymbolicName: $bsn"
		echo "Bundle-Version: $version"
		echo "Export-Package: $packages" | fold -w 70 | sed '2,$s/^/ /'
		echo "DynamicImport-Package: *"
	} > "$dir.mf"
	jar cfm "$runtime/plugins/$bsn-$version.jar" "$dir.mf" -C "$dir" .
	rm -rf "$dir" "$dir.mf"
}

rm -rf "$runtime"
mkdir -p "$runtime/plugins" "$runtime/configuration"
for jar in "$root"/target/bundles/*.jar; do
	file=$(basename "$jar" .jar)
	version=$(echo "$file" | sed -E 's/.*-([0-9]+(\.[0-9]+)*).*/\1/')
	[[ $version == *.*.* ]] || version=$version.0
	case $file in
		batik-shared-resources*|animal-sniffer*) ;;
		batik-*) wrap "$jar" "org.apache.batik.$(echo "${file#batik-}" | sed 's/-.*//')" "$version" ;;
		xmlgraphics-commons*) wrap "$jar" org.apache.xmlgraphics "$version" ;;
		commons-*) wrap "$jar" "org.apache.commons.$(echo "${file#commons-}" | sed 's/-.*//')" "$version" ;;
		junit-*) wrap "$jar" org.junit "$version" ;;
		hamcrest-core*) wrap "$jar" org.hamcrest.core "$version" ;;
		*) cp "$jar" "$runtime/plugins/" ;;
	esac
done
cp target/ics.eaat.abstractmodeller-1.0.0.jar "$runtime/plugins/"
# GEF 3.2.100 calls org.eclipse.jface.util.Assert, which this JFace no longer has: stubs/jface is a
# fragment of JFace that gives it back.
rm -rf target/jface-fragment
javac -nowarn -d target/jface-fragment -cp "$(ls target/bundles/org.eclipse.equinox.common-*.jar)" stubs/jface/org/eclipse/jface/util/Assert.java
jar cfm "$runtime/plugins/org.eclipse.jface.util.assert-1.0.0.jar" stubs/jface/META-INF/MANIFEST.MF -C target/jface-fragment .
[ "$mode" = test ] && cp target/ics.eaat.abstractmodeller-1.0.0-tests.jar "$runtime/plugins/"

bundles=
for jar in "$runtime"/plugins/*.jar; do
	case $(basename "$jar") in
		org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) continue ;;
		org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start=@2:start ;;
		org.eclipse.core.runtime-*) start=@start ;;
		*) start= ;;
	esac
	bundles="$bundles${bundles:+,}reference:file:$jar$start"
done
application=ics.eaat.abstractmodeller.application
[ "$mode" = test ] && application=ics.eaat.abstractmodeller.testapplication
cat > "$runtime/configuration/config.ini" <<EOF
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.application=$application
osgi.framework=file:$(ls "$runtime"/plugins/org.eclipse.osgi-*.jar)
EOF

if [ -z "${DISPLAY:-}" ]; then
	export DISPLAY=:${XVFB_DISPLAY:-77}
	Xvfb "$DISPLAY" -screen 0 1400x1000x24 -nolisten tcp >/dev/null 2>&1 &
	xvfb=$!
	trap 'kill $xvfb 2>/dev/null' EXIT
	sleep 1
fi

workspace=${WORKSPACE:-$root/workspace}
if [ "$mode" = test ]; then
	workspace=$(mktemp -d)
fi
java ${TESTS:+-Dtests=$TESTS} -jar "$runtime"/plugins/org.eclipse.equinox.launcher-*.jar -clean \
	-configuration "file:$runtime/configuration/" -data "$workspace" -consoleLog -nosplash

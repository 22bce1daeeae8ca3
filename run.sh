#!/usr/bin/env bash
# Builds the game, starts the stand-in server (stubs/standin) and starts the game from its JAD in
# MicroEmulator's window at 360x640, under Xvfb when there is no display. The game's HTTP goes
# through the JVM's proxy setting to the stand-in. Arguments replace the device arguments, except
# --demo NAME, which starts the example DemoMIDlet showing the engine demo screen NAME instead.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
M2=~/.m2/repository
ME=$M2/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar
LIBS=$M2/org/jbox2d/jbox2d-library/2.2.1.1/jbox2d-library-2.2.1.1.jar:$M2/org/json/json/20231013/json-20231013.jar
START=(target/game.jad)
if [ "${1:-}" = "--demo" ]; then
	{ cat target/game.jad; echo "Demo-View: $2"; } > target/demo.jad
	START=(--appclasspath target/game.jar com.taltavik.example.DemoMIDlet --propertiesjad target/demo.jad)
	shift 2
fi
DEVICE=(--resizableDevice 360 640)
[ $# -gt 0 ] && DEVICE=("$@")
PORT=${STANDIN_PORT:-8123}
java -cp target/classes standin.StandInServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
CMD=(java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$ME:target/game-host.jar:$LIBS" org.microemu.app.Main "${DEVICE[@]}" "${START[@]}")
if [ -z "${DISPLAY:-}" ]; then
	xvfb-run -a -s "-screen 0 800x800x24" "${CMD[@]}"
else
	"${CMD[@]}"
fi

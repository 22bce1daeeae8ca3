#!/usr/bin/env bash
# Builds the game and starts it from its JAD in MicroEmulator's window at 360x640.
# Under Xvfb when there is no display. Extra arguments go to MicroEmulator before the JAD.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
ME=~/.m2/repository/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar
DEVICE=(--resizableDevice 360 640)
[ $# -gt 0 ] && DEVICE=("$@")
CMD=(java -cp "$ME:target/game-m3g.jar" org.microemu.app.Main "${DEVICE[@]}" target/game.jad)
if [ -z "${DISPLAY:-}" ]; then
	exec xvfb-run -a -s "-screen 0 800x800x24" "${CMD[@]}"
fi
exec "${CMD[@]}"

#!/bin/bash
# Starts and stops the stand-ins of the school's servers on this machine.
# Usage: stubs/servers.sh start [key=value ...] | stop   (settings: PORT, HOST; extra key=value go to the server,
# e.g. clock=2026-12-14T09:00 fixes its time)
#   school server (SOAP + avatars + pages): stubs/school-server, http://$HOST:$PORT/ (127.0.0.1:8417)
#   XMPP server: Debian's prosody with stubs/prosody/prosody.cfg.lua on 127.0.0.1:5327 (data and log in target/prosody);
#   the school server creates the students' accounts and pushes over it (XmppPush.java, smack from ~/.m2)
cd "$(dirname "$0")/.." || exit 1
HOST=${HOST:-127.0.0.1}
PORT=${PORT:-8417}
PID=target/school-server.pid
XPID=target/prosody.pid

start_prosody() {
    rm -rf target/prosody   # the school server restarts too: it recreates the accounts and pushes again
    mkdir -p target/prosody
    prosody --config stubs/prosody/prosody.cfg.lua > target/prosody/prosody.log 2>&1 &
    echo $! > "$XPID"
    wait_for prosody "$XPID" 127.0.0.1:5327 127.0.0.1/5327 target/prosody/prosody.log
}

start_school() {
    mkdir -p target/school-server
    [ -s target/smack.cp ] || mvn -q dependency:build-classpath -DincludeArtifactIds=smack \
        -Dmdep.outputFile=target/smack.cp > /dev/null || exit 1
    CP=$(cat target/smack.cp)
    javac -encoding UTF-8 -cp "$CP" -d target/school-server stubs/school-server/*.java || exit 1
    java -Djava.awt.headless=true -cp "target/school-server:$CP" SchoolServer host="$HOST" port="$PORT" \
        data=stubs/school-server/school.txt "$@" > target/school-server.log 2>&1 &
    echo $! > "$PID"
    wait_for "school server" "$PID" "http://$HOST:$PORT/" "$HOST/$PORT" target/school-server.log
}

# wait_for NAME PIDFILE ADDRESS HOST/PORT LOG: until the port answers (10 s at most)
wait_for() {
    for i in $(seq 1 50); do
        if (exec 3<>"/dev/tcp/$4") 2>/dev/null; then
            echo "$1 on $3 (pid $(cat "$2"))"
            return 0
        fi
        sleep 0.2
    done
    echo "$1 did not start, see $5" >&2
    exit 1
}

stop_pid() {
    if [ -f "$1" ]; then
        kill "$(cat "$1")" 2>/dev/null
        rm -f "$1"
    fi
}

case "$1" in
    start) shift; stop_pid "$PID"; stop_pid "$XPID"; start_prosody; start_school "$@" ;;
    stop) stop_pid "$PID"; stop_pid "$XPID" ;;
    *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac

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
    for i in $(seq 1 50); do
        if (exec 3<>/dev/tcp/127.0.0.1/5327) 2>/dev/null; then
            echo "prosody on 127.0.0.1:5327 (pid $(cat "$XPID"))"
            return 0
        fi
        sleep 0.2
    done
    echo "prosody did not start, see target/prosody/prosody.log" >&2
    exit 1
}

stop_prosody() {
    if [ -f "$XPID" ]; then
        kill "$(cat "$XPID")" 2>/dev/null
        rm -f "$XPID"
    fi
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
    for i in $(seq 1 50); do
        if (exec 3<>"/dev/tcp/$HOST/$PORT") 2>/dev/null; then
            echo "school server on http://$HOST:$PORT/ (pid $(cat "$PID"))"
            return 0
        fi
        sleep 0.2
    done
    echo "school server did not start, see target/school-server.log" >&2
    exit 1
}

stop_school() {
    if [ -f "$PID" ]; then
        kill "$(cat "$PID")" 2>/dev/null
        rm -f "$PID"
    fi
}

case "$1" in
    start) shift; stop_school; stop_prosody; start_prosody; start_school "$@" ;;
    stop) stop_school; stop_prosody ;;
    *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac

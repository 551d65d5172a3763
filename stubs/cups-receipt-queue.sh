#!/usr/bin/env bash
# Device stand-ins for the printers of the OS print path (EscPosPrinter, javax.print): two queues of
# Debian's CUPS, each writing its last job's bytes unchanged to a file in CUPS_POS_DIR (default
# /var/spool/cups-pos, files readable by root): "POS_Receipt" (receipt.prn), the receipt printer, and
# "Office_Printer" (office.prn), another printer to choose from. Runs as root; installs CUPS and its
# banners (cups-filters) when missing, allows file: devices, starts cupsd if it isn't running, then
# (re)creates the queues.
set -euo pipefail
DIR=${CUPS_POS_DIR:-/var/spool/cups-pos}
if ! command -v cupsd >/dev/null || ! command -v lpadmin >/dev/null || ! command -v lpr >/dev/null \
        || [ ! -x /usr/lib/cups/filter/gziptoany ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends \
        cups-daemon cups-client cups-bsd cups-core-drivers >/dev/null
fi
changed=no
# The JDK's print service asks for job-sheets=standard; CUPS refuses a job whose banner it lacks, and
# Debian ships the banner files in cups-filters.
if [ ! -f /usr/share/cups/banners/standard ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends cups-filters >/dev/null
    changed=yes
fi
if ! grep -q '^FileDevice Yes' /etc/cups/cups-files.conf; then
    echo 'FileDevice Yes' >> /etc/cups/cups-files.conf; changed=yes
fi
mkdir -p "$DIR"; chmod 1777 "$DIR"
if lpstat -r 2>/dev/null | grep -q 'is running'; then
    # cupsd reads its configuration again on HUP.
    if [ $changed = yes ]; then kill -HUP "$(pidof cupsd)"; sleep 2; fi
else
    cupsd
fi
for _ in $(seq 20); do lpstat -r 2>/dev/null | grep -q 'is running' && break; sleep 0.5; done
# A queue without a driver (lpadmin without -m/-P) runs no program, and to a file: device it then
# writes nothing. So the queue gets a driver whose one filter, gziptoany, passes raw bytes through
# unchanged: it takes any document sent as application/octet-stream, as javax.print sends bytes.
PPD=$(mktemp --suffix=.ppd)
cat > "$PPD" <<'PPD'
*PPD-Adobe: "4.3"
*FormatVersion: "4.3"
*FileVersion: "1.0"
*LanguageVersion: English
*LanguageEncoding: ISOLatin1
*PCFileName: "POSRAW.PPD"
*Manufacturer: "Generic"
*Product: "(ESC/POS)"
*ModelName: "Generic ESC/POS receipt printer"
*ShortNickName: "Generic ESC/POS"
*NickName: "Generic ESC/POS, raw bytes"
*PSVersion: "(3010.000) 0"
*LanguageLevel: "3"
*ColorDevice: False
*DefaultColorSpace: Gray
*FileSystem: False
*Throughput: "1"
*cupsFilter: "application/vnd.cups-raw 0 gziptoany"
*OpenUI *PageSize/Page Size: PickOne
*DefaultPageSize: Roll
*PageSize Roll/Roll: ""
*CloseUI: *PageSize
*DefaultImageableArea: Roll
*ImageableArea Roll: "0 0 204 800"
*DefaultPaperDimension: Roll
*PaperDimension Roll: "204 800"
PPD
lpadmin -p POS_Receipt -E -v "file://$DIR/receipt.prn" -P "$PPD" 2>/dev/null
lpadmin -p Office_Printer -E -v "file://$DIR/office.prn" -P "$PPD" 2>/dev/null
rm -f "$PPD"
echo "CUPS queues POS_Receipt and Office_Printer write to $DIR/receipt.prn and $DIR/office.prn"

// BusServer: a stand-in for the bus operator's live server, which cannot be had here.
// It answers the app's URLs from a small data file (default stubs/server/buses.txt) by
// computing the answers: distance to the fix, route lookup, and bus times from the clock.
// Run from the repo root:  java stubs/server/BusServer.java PORT [DATAFILE]
// Answers are text/plain; rows joined by ";", values by ","; no match -> "No records found".
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;

public class BusServer {
    record Stop(String id, String name, String lat, String lng) {}
    record Bus(String id, String no, String dir, int offset) {}

    static final Map<String, Stop> stops = new LinkedHashMap<>();
    static final Map<String, String[]> routes = new LinkedHashMap<>(); // lower-case name -> {dir1, dir2}
    static final Map<String, List<Stop>> dirs = new LinkedHashMap<>(); // dir id -> stops in order
    static final List<Bus> buses = new ArrayList<>();
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int GAP = 4, PERIOD = 60;

    public static void main(String[] args) throws IOException {
        if (args.length < 1) { System.err.println("usage: java BusServer.java PORT [DATAFILE]"); System.exit(2); }
        load(Path.of(args.length > 1 ? args[1] : "stubs/server/buses.txt"));
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BusServer::handle);
        server.start();
        System.out.println("BusServer on http://127.0.0.1:" + port);
    }

    static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(",", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            switch (f[0]) {
                case "stop" -> stops.put(f[1], new Stop(f[1], f[2], f[3], f[4]));
                case "route" -> {
                    List<Stop> list = new ArrayList<>();
                    for (String id : f[4].split(":")) {
                        Stop s = stops.get(id);
                        if (s == null) throw new IllegalArgumentException("unknown stop " + id + " in: " + line);
                        list.add(s);
                    }
                    routes.put(f[1].toLowerCase(Locale.ROOT), new String[] {f[2], f[3]});
                    dirs.put(f[2], list);
                    List<Stop> rev = new ArrayList<>(list);
                    Collections.reverse(rev);
                    dirs.put(f[3], rev);
                }
                case "bus" -> buses.add(new Bus(f[1], f[2], f[3], Integer.parseInt(f[4]) % PERIOD));
                default -> throw new IllegalArgumentException("bad line: " + line);
            }
        }
        for (Bus b : buses) if (!dirs.containsKey(b.dir())) throw new IllegalArgumentException("bus " + b.id() + ": unknown direction " + b.dir());
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) {
            String[] kv = p.split("=", 2);
            q.put(dec(kv[0]), kv.length > 1 ? dec(kv[1]) : "");
        }
        List<String> rows;
        try {
            rows = switch (ex.getRequestURI().getPath()) {
                case "/stops/near" -> near(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")));
                case "/route/directions" -> directions(q.getOrDefault("route", ""));
                case "/route/stops" -> routeStops(q.getOrDefault("route_id", ""));
                case "/stop/buses" -> stopBuses(q.getOrDefault("stop", ""));
                case "/route/stop/buses" -> routeStopBuses(q.getOrDefault("route_id", ""), q.getOrDefault("stop_id", ""));
                case "/buses/from_to" -> fromTo(q.getOrDefault("source", ""), q.getOrDefault("destination", ""));
                case "/bus/stops" -> busStops(q.getOrDefault("bus_id", ""));
                default -> null;
            };
        } catch (RuntimeException e) { // missing or malformed query values
            rows = List.of();
        }
        String body = rows == null ? "Not found" : rows.isEmpty() ? "No records found" : String.join(";", rows);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(rows == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static String row(Object... values) {
        StringJoiner j = new StringJoiner(",");
        for (Object v : values) j.add(String.valueOf(v));
        return j.toString();
    }

    static List<String> near(double lat, double lng) {
        List<Stop> list = new ArrayList<>();
        Map<Stop, Double> dist = new HashMap<>();
        for (Stop s : stops.values()) {
            double d = haversineKm(lat, lng, Double.parseDouble(s.lat()), Double.parseDouble(s.lng()));
            if (d <= 5.0) { list.add(s); dist.put(s, d); }
        }
        list.sort(Comparator.comparingDouble(dist::get));
        return list.stream().limit(10).map(s -> row(s.id(), s.name(), s.lat(), s.lng())).toList();
    }

    static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a));
    }

    static List<String> directions(String route) {
        String[] ds = routes.get(route.trim().toLowerCase(Locale.ROOT));
        if (ds == null) return List.of();
        List<String> rows = new ArrayList<>();
        for (String d : ds) rows.add(row(d, first(d).name() + " TO " + last(d).name()));
        return rows;
    }

    static List<String> routeStops(String dir) {
        return dirs.getOrDefault(dir, List.of()).stream().map(s -> row(s.id(), s.lat(), s.lng(), s.name(), dir)).toList();
    }

    static Stop first(String dir) { return dirs.get(dir).get(0); }
    static Stop last(String dir) { List<Stop> l = dirs.get(dir); return l.get(l.size() - 1); }

    /** Index of the first stop named name in the direction at or after from, or -1. */
    static int indexOf(String dir, String name, int from) {
        List<Stop> l = dirs.getOrDefault(dir, List.of());
        for (int i = Math.max(from, 0); i < l.size(); i++) if (l.get(i).name().equalsIgnoreCase(name.trim())) return i;
        return -1;
    }

    /** Start of the bus's current trip: the latest start at or before now. */
    static LocalDateTime tripStart(Bus b, LocalDateTime now) {
        LocalDateTime t = now.truncatedTo(ChronoUnit.HOURS).plusMinutes(b.offset());
        return t.isAfter(now) ? t.minusMinutes(PERIOD) : t;
    }

    static LocalDateTime nextArrival(Bus b, int k, LocalDateTime now) {
        LocalDateTime t = tripStart(b, now).plusMinutes((long) GAP * k);
        return t.isAfter(now) ? t : t.plusMinutes(PERIOD);
    }

    /** Rows of the buses (with the stop index in their direction), ordered by next arrival at that stop. */
    static List<String> busRows(List<Map.Entry<Bus, Integer>> hits, boolean withSource) {
        LocalDateTime now = LocalDateTime.now();
        hits.sort(Comparator.comparing(e -> nextArrival(e.getKey(), e.getValue(), now)));
        List<String> rows = new ArrayList<>();
        for (Map.Entry<Bus, Integer> e : hits) {
            Bus b = e.getKey();
            Stop s = dirs.get(b.dir()).get(e.getValue());
            String r = row(b.no(), b.dir(), last(b.dir()).name(), nextArrival(b, e.getValue(), now).format(HM),
                    b.id(), s.lat(), s.lng());
            rows.add(withSource ? row(r, first(b.dir()).name()) : r);
        }
        return rows;
    }

    static List<String> stopBuses(String name) {
        List<Map.Entry<Bus, Integer>> hits = new ArrayList<>();
        for (Bus b : buses) { int k = indexOf(b.dir(), name, 0); if (k >= 0) hits.add(Map.entry(b, k)); }
        return busRows(hits, true);
    }

    static List<String> routeStopBuses(String dir, String stopId) {
        List<Stop> l = dirs.getOrDefault(dir, List.of());
        int k = l.indexOf(stops.get(stopId));
        List<Map.Entry<Bus, Integer>> hits = new ArrayList<>();
        if (k >= 0) for (Bus b : buses) if (b.dir().equals(dir)) hits.add(Map.entry(b, k));
        return busRows(hits, true);
    }

    static List<String> fromTo(String source, String destination) {
        List<Map.Entry<Bus, Integer>> hits = new ArrayList<>();
        for (Bus b : buses) {
            int i = indexOf(b.dir(), source, 0);
            if (i >= 0 && indexOf(b.dir(), destination, i + 1) > i) hits.add(Map.entry(b, i));
        }
        return busRows(hits, false);
    }

    static List<String> busStops(String busId) {
        LocalDateTime now = LocalDateTime.now();
        for (Bus b : buses) if (b.id().equals(busId)) {
            LocalDateTime start = tripStart(b, now);
            List<Stop> l = dirs.get(b.dir());
            List<String> rows = new ArrayList<>();
            for (int k = 0; k < l.size(); k++) {
                LocalDateTime t = start.plusMinutes((long) GAP * k);
                rows.add(row(b.no(), l.get(k).name(), t.isAfter(now) ? "N" : "Y", k + 1, t.format(FULL), l.get(k).lat(), l.get(k).lng()));
            }
            return rows;
        }
        return List.of();
    }
}

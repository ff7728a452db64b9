/*
 * Tests both playlist parsers against a small HTTP server that starts on a free local port before
 * each test and stops after it. The server answers /list.m3u and /list.asx with fixed bodies and
 * any other path with a header-only M3U, so one server covers the found, empty and malformed
 * cases. The shared screen stub counts removeProgressDialog calls in removed, and each test reads
 * that count to check the parser dismissed the dialog.
 */
package com.lorremex.radio.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorremex.radio.interfaces.UpdateScreen;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ParserTest {

	private static final String M3U = "#EXTM3U\n#EXTINF:-1,One\nhttp://one.example/live\n#EXTINF:-1,Two\nhttp://two.example:8000/\n";
	private static final String ASX = "<asx version=\"3.0\">\n<entry><ref href=\"http://one.example/a\"/></entry>\n"
			+ "<entry><ref href=\"http://two.example/b\"/></entry>\n</asx>\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	/**
	 * Starts at zero for each test, since JUnit makes a new instance for each test method.
	 */
	private int removed;
	private final UpdateScreen screen = new UpdateScreen() {
		public void removePlaylist() {
		}

		public void removeProgressDialog() {
			removed++;
		}

		public void updateStation(String name) {
		}
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and link() reads the one actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Any other path gets an M3U header and a text line but no stream link.
			String body = path.equals("/list.m3u") ? M3U : path.equals("/list.asx") ? ASX : "#EXTM3U\nnothing here\n";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String link(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void m3uDownloadWritesFileAndGivesLinksInOrder() throws Exception {
		File file = folder.newFile();
		String[] links = new M3UParser().downloadStationsList(file, link("/list.m3u"), screen);
		assertArrayEquals(new String[] { "http://one.example/live", "http://two.example:8000/" }, links);
		// The file must hold exactly the bytes served, not just the links.
		assertEquals(M3U, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertTrue(removed > 0);
	}

	@Test
	public void asxDownloadWritesFileAndGivesLinksInOrder() throws Exception {
		File file = folder.newFile();
		String[] links = new ASXParser().downloadStationsList(file, link("/list.asx"), screen);
		assertArrayEquals(new String[] { "http://one.example/a", "http://two.example/b" }, links);
		assertEquals(ASX, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertTrue(removed > 0);
	}

	@Test
	public void playlistWithoutLinksGivesNullForM3uAndEmptyForAsx() throws Exception {
		// No links makes M3U return null after exactly one removeProgressDialog call, while ASX
		// returns an empty array.
		assertNull(new M3UParser().downloadStationsList(folder.newFile(), link("/empty"), screen));
		assertEquals(1, removed);
		assertEquals(0, new ASXParser().downloadStationsList(folder.newFile(), link("/empty"), screen).length);
	}

	@Test
	public void malformedLinkGivesNullAndRemovesDialog() throws Exception {
		assertNull(new M3UParser().downloadStationsList(folder.newFile(), "not a link", screen));
		assertTrue(removed > 0);
		// Reset so that the second assertion counts only the ASX call.
		removed = 0;
		assertNull(new ASXParser().downloadStationsList(folder.newFile(), "not a link", screen));
		assertTrue(removed > 0);
	}

	@Test
	public void filteredLinkIsCutAtExtinfOrSecondHttpOrLeftAlone() {
		M3UParser parser = new M3UParser();
		// A second http starts a new link and is cut off, as is anything from #EXTINF on; a plain
		// link is left unchanged.
		assertEquals("http://stream.example.com/live", parser.getFilteredLink("http://stream.example.com/livehttp://backup.example.com/live"));
		assertEquals("http://a.example/live", parser.getFilteredLink("http://a.example/live#EXTINF:-1,Name"));
		assertEquals("http://a.example/live", parser.getFilteredLink("http://a.example/live"));
	}
}

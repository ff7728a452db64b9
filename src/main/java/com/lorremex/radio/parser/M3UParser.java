package com.lorremex.radio.parser;

import com.lorremex.radio.interfaces.UpdateScreen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class M3UParser {

	public String[] downloadStationsList(File internalPlaylistFile,
			String playlistLink, UpdateScreen updateactivity) {
		HttpURLConnection con = null;
		ArrayList<String> urls_list = new ArrayList<String>();
		String[] urls = null;
		try {
			URL url = new URL(playlistLink);
			con = (HttpURLConnection) url.openConnection();
			con.setReadTimeout(30000);
			con.setConnectTimeout(20000);
			con.setRequestMethod("GET");
			con.setDoOutput(false);

			con.connect();

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = rd.readLine()) != null) {
				sb.append(line + '\n');
			}
			BufferedWriter internalPlaylistWriter = new BufferedWriter(
					new FileWriter(internalPlaylistFile));
			try {
				internalPlaylistWriter.write(sb.toString());
			} finally {
				internalPlaylistWriter.close();
			}

			String playlist = sb.toString();

			if (playlist.indexOf("http://") < 0) {
				// The file has already been written, and finally still disconnects and dismisses
				// the dialog.
				return null;
			}
			StringTokenizer radioStationsList = new StringTokenizer(playlist,
					"\"<>#[]()*%$@!+~\n");
			while (radioStationsList.hasMoreTokens()) {
				String token = radioStationsList.nextToken();
				if (token.indexOf("http://") >= 0) {
					String link = token.substring(token.indexOf("http://"));
					urls_list.add(link);
				}
			}
			urls = new String[urls_list.size()];
			urls_list.toArray(urls);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			updateactivity.removeProgressDialog();
		} catch (ProtocolException e) {
			e.printStackTrace();
			updateactivity.removeProgressDialog();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			updateactivity.removeProgressDialog();
		} catch (IOException e) {
			e.printStackTrace();
			updateactivity.removeProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
			updateactivity.removeProgressDialog();
		} finally {
			if (con != null) {
				con.disconnect();
			}
			updateactivity.removeProgressDialog();
		}

		return urls;
	}

	/**
	 * Returns the link unchanged when it has neither "#EXTINF" nor a second "http".
	 */
	public String getFilteredLink(String link) {
		String returnstr = link;
		if (link.contains("#EXTINF")) {
			returnstr = link.substring(0, link.indexOf("#EXTINF"));
		} else {

			// Skips one character past the first "http", so contains() detects a second
			// occurrence. With no "http", indexOf gives -1 and rest is the whole link.
			String rest = link.substring(link.indexOf("http") + 1);
			if (rest.contains("http")) {
				// Keeps the part from the first "http" up to the second one.
				int first = link.indexOf("http");
				returnstr = link.substring(first, link.indexOf("http", first + 1));
			}
		}
		return returnstr;
	}
}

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
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ASXParser {

	/**
	 * Returns the extracted links in document order, an empty array if none are found, or null if
	 * any exception occurs.
	 */
	public String[] downloadStationsList(File internalPlaylistFile,
			String playlistLink, UpdateScreen updateactivity) {
		HttpURLConnection con = null;
		ArrayList<String> urls_list = new ArrayList<String>();
		String[] urls = null;
		try {
			URL url = new URL(playlistLink);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setDoOutput(false);
			con.setReadTimeout(30000);// milliseconds
			con.setConnectTimeout(20000);// milliseconds
			con.connect();

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;

			while ((line = rd.readLine()) != null) {
				// Lines are rejoined with '\n' so the saved copy keeps line breaks and newline
				// stays a token boundary below.
				sb.append(line + '\n');
			}
			BufferedWriter internalPlaylistWriter = new BufferedWriter(
					new FileWriter(internalPlaylistFile));
			try {
				internalPlaylistWriter.write(sb.toString());
			} finally {
				internalPlaylistWriter.close();
			}
			StringTokenizer radioStationsList = new StringTokenizer(sb
					.toString(), "\"<>#[]()*%$@!+~\n");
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
			// Runs on success and failure alike, so after an exception the dialog is dismissed
			// twice.
			updateactivity.removeProgressDialog();
		}

		return urls;
	}
}

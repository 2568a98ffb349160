/*
 * Checks the model parsers and the network classes without any screen. parseCollection and parse
 * turn JSON text into Livre, News, MaisonEdition, Album and Presentation objects. WebClient sends
 * GET parameters to the catalog server and keeps the body. Parser.getLivre fetches filtered pages
 * of books. The network tests rely on the server that AppTestCase starts before each test.
 */
package com.dalvimex.livres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvimex.livres.model.Album;
import com.dalvimex.livres.model.Livre;
import com.dalvimex.livres.model.MaisonEdition;
import com.dalvimex.livres.model.News;
import com.dalvimex.livres.model.Presentation;
import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.WebClient;
import com.dalvimex.livres.webservices.Parser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Test;

/** The parse rules the screens rest on, and the request to the web service. */
public class DataTest extends AppTestCase {

	@Test
	public void aBookReadsItsPublisherAndAuthorsAndDefaultsWhatIsMissing() {
		// The second element is an empty object, so every field of that book takes its default.
		ArrayList<Livre> books = Livre.parseCollection("[{\"titre\":\"T\",\"nbr_page\":\"120\","
				+ "\"editeur\":{\"id\":3,\"name\":\"Alif\"},"
				+ "\"auteur\":[{\"id\":7,\"name\":\"A\",\"type\":1},{\"id\":8,\"name\":\"B\",\"type\":2}]},{}]");
		Livre book = books.get(0);
		// The page count arrives as the string "120" and is read as a number.
		assertEquals(120, book.getNbrPage());
		assertEquals(3, book.getEditeurId());
		assertEquals("Alif", book.getEditeurName());
		assertEquals(2, book.getAuteurs().size());
		assertEquals(7, book.getAuteurs().get(0).getId());
		assertEquals(2, book.getAuteurs().get(1).getType());
		Livre empty = books.get(1);
		// A missing title gives the empty string and a missing edition number gives -1, while a
		// missing list or publisher gives null rather than an empty value.
		assertEquals("", empty.getTitre());
		assertEquals(-1, empty.getNumEdition());
		assertNull(empty.getAuteurs());
		assertNull(empty.getGenres());
		assertEquals(null, empty.getEditeurName());
	}

	@Test
	public void textThatIsNotAListGivesNullAndAnEmptyListGivesNone() {
		// Null, empty and non-JSON text all give null rather than an empty list, while "[]" gives
		// a list of size zero; Presentation.parse gives null for "[]".
		assertNull(News.parseCollection(null));
		assertNull(News.parseCollection(""));
		assertNull(MaisonEdition.parseCollection("<html>error</html>"));
		assertEquals(0, Album.parseCollection("[]", true).size());
		assertNull(Presentation.parse("[]"));
		// The element 7 is not an object and is skipped, which leaves one news item.
		assertEquals(1, News.parseCollection("[{\"titre\":\"a\"},7]").size());
	}

	@Test
	public void anAlbumReadsOnlyTheListOfItsKind() {
		String json = "[{\"titre\":\"A\",\"videos\":[\"v1\"],\"photos\":[\"p1\",\"p2\"]}]";
		// The flag true reads only the videos array and leaves photos null; false does the
		// reverse.
		Album video = Album.parseCollection(json, true).get(0);
		assertEquals(List.of("v1"), video.getVideos());
		assertNull(video.getPhotos());
		Album photo = Album.parseCollection(json, false).get(0);
		assertEquals(List.of("p1", "p2"), photo.getPhotos());
		assertNull(photo.getVideos());
	}

	@Test
	public void webClientSendsItsParametersAndGivesTheBody() throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lg", "fr"));
		// The title prefix contains a space, and the answer is the one suggestion that starts with
		// it.
		params.add(new BasicNameValuePair("titre", "Carthage et"));
		WebClient client = new WebClient("http://localhost:8089/api.php/autoCompleate", params);
		client.execute(Constants.HTTP_METHOD_GET);
		assertEquals(List.of("Carthage et Rome"), toList(new JSONArray(client.getStringResponse())));

		WebClient missing = new WebClient("http://localhost:8089/api.php/nothing", params);
		missing.execute(Constants.HTTP_METHOD_GET);
		// An unknown path leaves the response null rather than holding an error body.
		assertNull(missing.getStringResponse());
	}

	@Test
	public void parserFiltersBooksByAuthorEditorAndKeyword() {
		String url = "http://localhost:8089/api.php/livres";
		// After the url, page and language come a keyword ("-" for none), an author id and a
		// publisher id, where -1 switches that filter off.
		for (Livre book : Parser.getLivre(url, 1, "fr", "-", 1, -1))
			assertTrue(book.getAuteurs().stream().anyMatch(a -> a.getId() == 1));
		for (Livre book : Parser.getLivre(url, 1, "fr", "-", -1, 2))
			assertEquals(2, book.getEditeurId());
		// Two titles contain the keyword in any letter case.
		assertEquals(2, Parser.getLivre(url, 1, "fr", "carthage", -1, -1).size());
		// The seventh argument limits the count, here to 5.
		assertEquals(5, Parser.getLivre(url, 1, "fr", "-", -1, -1, 5).size());
	}

	/**
	 * Copies the array into a List so it can be compared through equals.
	 */
	private static List<Object> toList(JSONArray array) throws Exception {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.get(i));
		return list;
	}
}

/*
 * Checks that the venue workrate page fetches messages received per venue from the API and carries
 * the navigation bar.
 */
package monterey.web.console

import org.junit.Test

class VenueWorkrateControllerTest {
    ConsoleClient client = new ConsoleClient()

    @Test
    void venueWorkratePageAsksForMessagesReceivedByVenue() {
        String page = client.get('/venueWorkrate/index').text
        assert page.contains("jQuery.getJSON('/api/getAttributeOfAllActorsByVenue?attribute=totalMessagesReceived'")
        assert page.contains('<p class="nav">')
    }
}

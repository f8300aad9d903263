/*
 * Checks that the main index links each network's actors and graph pages, that starting a sample
 * network reports failure, and that clearing answers 200.
 */
package monterey.web.console

import org.junit.Test

class MainControllerTest {
    ConsoleClient client = new ConsoleClient()

    @Test
    void indexListsTheNetworksWithTheirPages() {
        String nwid = ConsoleClient.network.id
        String index = client.get('/').text
        assert index.contains('<a href="/list?nwid=' + nwid + '">actors</a>')
        assert index.contains('<a href="/graph?nwid=' + nwid + '">graph</a>')
        assert client.json('/main/startSampleMonterey').success == false
        assert client.get('/main/clear').status == 200
    }
}

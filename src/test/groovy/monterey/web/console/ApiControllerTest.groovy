/*
 * Exercises the console's /api actions over HTTP against the embedded server and its single
 * in-memory network, which every test class shares. The first test builds a venue and two actors
 * through the API, records messages straight on the network, then checks the JSON of each lookup.
 * The other tests check that a missing parameter gives 400, and that GET on an action that changes
 * the network gives 405 and changes nothing.
 */
package monterey.web.console

import org.junit.Test

class ApiControllerTest {
    ConsoleClient client = new ConsoleClient()

    @Test
    void registeredVenueAndCreatedActorsShowInEveryLookup() {
        assert client.post('/api/registerVenue', 'venueId=apiV&jmxUrl=jmx:apiV&locationId=London').text == 'apiV'
        assert client.post('/api/createActor', 'actorType=Counter&id=apiA1&venueId=apiV').text == 'apiA1'
        assert client.post('/api/getOrCreateActor', 'actorType=Logger&id=apiA2&venueId=apiV').text == 'apiA2'
        // Without venueId, the test expects the existing apiA2 back rather than a second actor.
        assert client.post('/api/getOrCreateActor', 'actorType=Logger&id=apiA2').text == 'apiA2'
        // Two messages go from apiA1 to apiA2, so in the lookups below apiA2 has received 2 and
        // apiA1 has received 0.
        ConsoleClient.network.recordMessage('apiA1', 'apiA2')
        ConsoleClient.network.recordMessage('apiA1', 'apiA2')

        assert client.json('/api/getLocationOfAllVenues').apiV == [displayName: 'London']
        def received = client.json('/api/getAttributeOfAllActors?attribute=totalMessagesReceived')
        assert received.apiA1 == 0 && received.apiA2 == 2
        assert client.json('/api/getAttributeOfAllActorsByVenue?attribute=totalMessagesReceived').apiV == [apiA1: 0, apiA2: 2]
        // Only the Counter apiA1 passes the type filter, and the venue key becomes the location
        // and then the venue id, as in London-apiV.
        def counters = client.json('/api/getAttributeOfAllActorsByVenue?attribute=totalMessagesReceived&actorType=Counter&includeLocationInName=true')
        assert counters['London-apiV'] == [apiA1: 0]
        assert client.json('/api/getUsageOfAllActorsByVenue?attribute=messages').apiV == [apiA2: 2]
    }

    @Test
    void requestsWithoutTheirParametersAreRefused() {
        assert client.post('/api/registerVenue', 'venueId=v').status == 400
        assert client.post('/api/createActor', 'id=a') == [status: 400, text: 'Request must provide actorClass and id']
        assert client.post('/api/getOrCreateActor', 'actorType=T').status == 400
        ['getAttributeOfAllActors', 'getAttributeOfAllActorsByVenue', 'getUsageOfAllActorsByVenue'].each {
            assert client.get('/api/' + it) == [status: 400, text: 'Request must provide attribute']
        }
    }

    @Test
    void actionsThatChangeTheNetworkRefuseGet() {
        ['registerVenue', 'createActor', 'getOrCreateActor'].each {
            assert client.get('/api/' + it + '?venueId=v&jmxUrl=j&actorType=T&id=getA').status == 405
        }
        assert client.json('/api/getAttributeOfAllActors?attribute=totalMessagesReceived').getA == null
    }
}

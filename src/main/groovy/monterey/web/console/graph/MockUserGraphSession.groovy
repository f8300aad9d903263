/*
 * Builds a mock user graph session whose graph is generated randomly once, at construction, and is
 * never refreshed. It reports a fixed "mock" network id. newRandomGraph uses an ArborGraphBuilder
 * to make brokers and venues, then topics and actors, and then random actor-to-actor and
 * topic-to-actor edges with random rates.
 */
package monterey.web.console.graph

import org.codehaus.groovy.grails.web.servlet.mvc.GrailsHttpSession

public class MockUserGraphSession extends UserGraphSession{
    /**
     * Construct a user graph object backed by a random mock graph
     *
     * @param session
     */
    public MockUserGraphSession(GrailsHttpSession session) {
        super(session)
        // This is set after the superclass constructor, and refresh is a no-op, so the session
        // keeps this graph for its whole lifetime.
        currentGraph = newRandomGraph()
    }

    public String getNwid(){
        return "mock"
    }

    public static def getRandomElement(List l){
        if(l.isEmpty()) return null
        // Math.random is below 1, so the index stays in range; for example, size 4 and random 0.9
        // give index 3.
        return l.get((int)(l.size()*Math.random()))
    }

    void refresh() {
        //do nothing
    }

    public static ArborGraphBuilder newRandomGraph(){
        ArborGraphBuilder builder = new ArborGraphBuilder()
        // times truncates a Double count, so this makes 2 to 6 venues.
        def lastBroker = builder.newBroker()
        (2 + 5*Math.random()).times {
            // Each venue starts a new broker with a 50% chance, otherwise shares the previous one
            if(Math.random() < 0.5) lastBroker = builder.newBroker()
            builder.newVenue(broker:lastBroker)
        }
        def topics = []
        (3 + 12*Math.random()*Math.random()).times {
            topics << builder.newTopic()
        }
        def actors = []
        (6 + 10*Math.random()).times {
            actors << builder.newActor()
        }
        // Select random actor <-> actor edges:
        Double actorDensity = 0.1 + 0.2*Math.random()
        actors.each{ a ->
            actors.each { a2 ->
                if(Math.random() < actorDensity){
                    def order = null
                    if(Math.random() < 0.5) order = [a,a2]
                    else order = [a2,a]
                    // The first rate factor is 0 or 1, so about half of the edges get rate 0; the
                    // others get rates from 0 to 16.
                    builder.newActorEdge(order[0], order[1], 
                        rate: (int)(2*Math.random()) * (int)(5*Math.random()) * (int)(5*Math.random()))
                }
            }
        }
        // Select random actor -> topic edges:
        Double topicDensity = 0.1 + 0.2*Math.random()
        topics.each { t ->
            Set set = [] as Set
            20.times {
                set << getRandomElement(actors)
            }
            // After this, the set holds every actor exactly once.
            set.addAll actors
            // The first two edges of each topic are twice as likely
            Integer count = 0
            set.each { a ->
                if (Math.random() < (count < 2 ? 2 : 1)*topicDensity) {
                    count++
                    builder.newTopicActorEdge(t, a, rate: (int)(2*Math.random()) * (int)(5*Math.random()) * (int)(5*Math.random()))
                }
            }
        }
        return builder
    }
}

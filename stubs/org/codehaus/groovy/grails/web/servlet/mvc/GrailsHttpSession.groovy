// Stand-in for Grails' GrailsHttpSession (Grails is not served): session attributes read and written as properties.
package org.codehaus.groovy.grails.web.servlet.mvc

import javax.servlet.http.HttpSession

class GrailsHttpSession {
    final HttpSession httpSession

    GrailsHttpSession(HttpSession httpSession) {
        this.httpSession = httpSession
    }

    def propertyMissing(String name) { httpSession.getAttribute(name) }

    def propertyMissing(String name, value) { httpSession.setAttribute(name, value) }
}

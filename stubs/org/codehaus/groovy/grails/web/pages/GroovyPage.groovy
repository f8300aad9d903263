// Stand-in for Grails' GroovyPage (Grails is not served): the base of the precompiled pages. Their html parts are
// read from views/<controller>/<view>.parts beside the views, one part after each "@@<n>" line; the sitemesh
// capture tags write the page's own title, head and body tags, and g:javascript writes script tags.
package org.codehaus.groovy.grails.web.pages

import java.util.concurrent.ConcurrentHashMap

abstract class GroovyPage extends Script {
    /** html parts of each page, read once */
    private static final Map<String, List<String>> HTML_PARTS = new ConcurrentHashMap<String, List<String>>()
    protected Map jspTags
    protected final List<StringBuilder> buffers = []
    protected List<String> htmlParts

    abstract String getGroovyPageFileName()

    protected void init() {}

    /** runs the page on the variables of the binding given, returning what it prints */
    String render(Map variables) {
        String parts = getGroovyPageFileName().replaceFirst('.*/views/', '/views/').replace('.gsp', '.parts')
        htmlParts = HTML_PARTS.computeIfAbsent(parts) { (getClass().getResource(parts).getText('UTF-8').split(/(?m)\n?^@@\d+\n/) as List).tail() }
        setBinding(new Binding(variables + [out: this, codecOut: this]))
        init()
        return capture { this.run() }
    }

    String capture(Closure body) {
        buffers.add(new StringBuilder())
        body.call()
        return buffers.remove(buffers.size() - 1).toString()
    }

    void print(Object value) {
        buffers.last().append(value)
    }

    void printHtmlPart(int index) {
        print(htmlParts[index])
    }

    Closure createClosureForHtmlPart(int index) {
        return { -> htmlParts[index] }
    }

    void registerSitemeshPreprocessMode(request) {}

    void invokeTag(String tag, String namespace, int line, Map attributes, body) {
        String inner = body ? body.call() : ''
        if (tag == 'javascript') {
            String src = attributes.src ? ' src="' + resource(dir: 'js', file: attributes.src) + '"' : ''
            print('<script type="text/javascript"' + src + '>' + inner + '</script>')
        } else if (tag == 'captureMeta') {
            print('<meta name="' + attributes.name + '" content="' + attributes.content + '"/>')
        } else {
            String name = (tag - 'capture').toLowerCase()
            print('<' + name + '>' + inner + '</' + name + '>')
        }
    }
}

/*
 * Renders an HTML graph page for Sitemesh. The run method writes fixed HTML fragments by index and
 * puts head content inside a captureHead tag and body content inside a captureBody tag. The head
 * emits script tags for jQuery, the arbor files and two monterey scripts. Inline script bodies
 * print the context path, graph.uid, a canvas id and two navlink URLs.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_montereyWebConsole_graphpane_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/graph/pane.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
def codecOut = binding.codecOut
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
// The canvas id is built from this value in both the head script and the body, giving
// "graphCanvas1234" in each, so the two always match.
String uid = "1234"
printHtmlPart(1)
// This closure runs only when captureHead invokes it at the end of the head section, so its output
// becomes the captured head rather than plain page output.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(2)
body2 = createClosureForHtmlPart(3)
invokeTag('captureTitle','sitemesh',5,[:],body2)
printHtmlPart(4)
invokeTag('javascript','g',7,['src':("jquery/jquery.js")] as GroovyPageAttributes,null)
printHtmlPart(4)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(5)
codecOut.print(request.contextPath)
printHtmlPart(6)
// With a context path of "/app", this prints "/app/js/arbor/src/".
codecOut.print(request.contextPath + '/js/arbor/src/')
printHtmlPart(7)
codecOut.print(graph.uid)
printHtmlPart(8)
})
invokeTag('javascript','g',13,[:],body2)
printHtmlPart(9)
invokeTag('javascript','g',16,['src':("arbor/min/arbor-graphics.js")] as GroovyPageAttributes,null)
printHtmlPart(10)
invokeTag('javascript','g',17,['src':("arbor/min/arbor-tween.js")] as GroovyPageAttributes,null)
printHtmlPart(10)
invokeTag('javascript','g',18,['src':("arbor/min/arbor.js")] as GroovyPageAttributes,null)
printHtmlPart(11)
invokeTag('javascript','g',22,['src':("arbor/src/etc.js")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('javascript','g',23,['src':("arbor/src/kernel.js")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('javascript','g',24,['src':("arbor/src/graphics/colors.js")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('javascript','g',25,['src':("arbor/src/graphics/primitives.js")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('javascript','g',26,['src':("arbor/src/graphics/graphics.js")] as GroovyPageAttributes,null)			
printHtmlPart(2)
invokeTag('javascript','g',27,['src':("arbor/src/tween/easing.js")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('javascript','g',28,['src':("arbor/src/tween/tween.js")] as GroovyPageAttributes,null)			
printHtmlPart(2)
invokeTag('javascript','g',29,['src':("arbor/src/physics/atoms.js")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('javascript','g',30,['src':("arbor/src/physics/physics.js")] as GroovyPageAttributes,null)			
printHtmlPart(2)
invokeTag('javascript','g',31,['src':("arbor/src/physics/system.js")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('javascript','g',32,['src':("arbor/src/dev.js")] as GroovyPageAttributes,null)
printHtmlPart(12)
invokeTag('javascript','g',34,['src':("monterey/main.js")] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('javascript','g',35,['src':("monterey/graph.js")] as GroovyPageAttributes,null)
printHtmlPart(14)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(15)
codecOut.print('graphCanvas' + uid)
printHtmlPart(16)
// Each navlink result is printed into the inline script. The second link adds mode "change" to the
// adjustVisibilityAndGetGraph action.
codecOut.print(navlink(action:"getGraph"))
printHtmlPart(17)
codecOut.print(navlink(action:"adjustVisibilityAndGetGraph",mode:"change"))
printHtmlPart(18)
})
invokeTag('javascript','g',51,[:],body2)
printHtmlPart(19)
})
invokeTag('captureHead','sitemesh',53,[:],body1)
printHtmlPart(1)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(20)
// The same uid appears here and in the canvas id printed next, which ties the body markup to the
// head script.
codecOut.print(uid)
printHtmlPart(21)
codecOut.print('graphCanvas' + uid)
printHtmlPart(22)
})
invokeTag('captureBody','sitemesh',60,[:],body1)
printHtmlPart(23)
}
/**
 * The map is shared by every instance and is empty, and init assigns it to jspTags.
 */
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	this.jspTags = JSP_TAGS
}
public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
/**
 * Timestamp in epoch milliseconds.
 */
public static final long LAST_MODIFIED = 1364288185000L
public static final String DEFAULT_CODEC = null
}

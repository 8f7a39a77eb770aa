/*
 * Tests the splitting and replacing text helpers on small inputs whose expected results trace
 * quoting, escaping, nesting and regex patterns.
 */
package fenrolio.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextToolsTest {
	@Test
	public void escapedSplitKeepsQuotedEscapedAndNestedSeparators() {
		StringSplitter splitter = new StringSplitter("a,\"b,c\",d\\,e,f");
		// The quoted part keeps its comma and its quotes; the backslash-escaped comma stays in
		// "d\,e" with its backslash.
		assertArrayEquals(new String[] { "a", "\"b,c\"", "d\\,e", "f" }, splitter.escapedSplit(',', '"'));
		// Commas inside parentheses, even nested ones, do not split.
		assertArrayEquals(new String[] { "f(a,b)", "g(c,(d,e))", "\"x,y\"" },
				splitter.escapedSplit("f(a,b),g(c,(d,e)),\"x,y\"", ',', '"', '(', ')'));
	}

	@Test
	public void replacerAppliesSeveralPatternsAtOnce() {
		StringReplacer replacer = new StringReplacer("a+b=c; b+a=c");
		// Patterns are regexes, so "\\+" matches a literal plus; "=" turns into "==" once, without
		// the new text being matched again.
		assertEquals("x*y==c; y*x==c",
				replacer.replace(new String[] { "a", "b", "\\+", "=" }, new String[] { "x", "y", "*", "==" }));
		replacer.setString("a+b=");
		assertEquals("x*y==", replacer.replace(new String[] { "a", "b", "\\+", "=" }, new String[] { "x", "y", "*", "==" }));
		replacer.setString("aa");
		assertEquals("xx", replacer.replace(new String[] { "a" }, new String[] { "x" }));
	}

	@Test
	public void splittedWordDropsALeadingSeparator() {
		assertArrayEquals(new String[] { "", "a", "b" },
				new StringSplitter(",a;b").getSplittedWord(new char[] { ',', ';' }, new int[] { 1, 2 }));
	}

	@Test
	public void replaceAllStringSkipsEscapedRegions() {
		BufferedStringOperator buffer = new BufferedStringOperator();
		buffer.open("a 'a' aXa");
		// With no quote character given, the quoted 'a' is replaced too.
		buffer.replaceAllString("a", "aa");
		assertEquals("aa 'aa' aaXaa", buffer.toString());
		buffer.setString("a 'a' a");
		// With ' as the quote character, text between quotes is left unchanged.
		buffer.replaceAllString("a", "b", '\'');
		assertEquals("b 'a' b", buffer.toString());
	}
}

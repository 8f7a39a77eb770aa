package fenrolio.process.decode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ScriptProcessor;

/**
 * Turns program text into a ProcessProgram registered in the engine: reads the file in the
 * charset of its "coding NAME;" line, checks that braces and string quotes are closed, loads what
 * "import X;" and "include X;" name through the importer (so libraries are registered before the
 * program that uses them), and leaves structs, functions and global code to
 * ProcessCodeScopeConstructor. Errors go to the engine.
 */
public class ProcessDecoder{
	
	/**
	 * \A anchors the match at the start of the text, so only whitespace may come before "coding".
	 * The name allows letters, digits, '_' and '-', e.g. UTF-8.
	 */
	static final Pattern CODING = Pattern.compile("\\A\\s*coding\\s+([\\w\\-]+)\\s*;");
	
	ProcessEngine engine;
	ScriptProcessor processor;
	ProcessCodeImporter importer;
	boolean bufferingImportedList = false;
	
	public ProcessDecoder(ProcessEngine engine, ScriptProcessor processor){
		this.engine = engine;
		this.processor = processor;
	}
	
	/**
	 * A decoder for a library shares the importer of the program that imports it.
	 */
	ProcessDecoder(ProcessEngine engine, ScriptProcessor processor, ProcessCodeImporter importer){
		this(engine, processor);
		this.importer = importer;
	}
	
	/**
	 * When true, one importer (with its main directory) serves every source this decoder reads,
	 * instead of a new one for each.
	 */
	public void setBufferingImportedListState(boolean state){
		bufferingImportedList = state;
	}
	
	public boolean hasError(){
		return engine.hasError();
	}
	
	public void disposeResource(){
		engine = null;
		processor = null;
		importer = null;
	}
	
	/**
	 * Decodes the program file at the URL, named after the file without its extension.
	 */
	public void decode(URL url){
		String path = url.getFile();
		// Decoding turns escapes such as %20 back into characters for File. UTF-8 is always
		// supported, so the catch is never reached.
		try{path = URLDecoder.decode(path, "UTF-8");}catch(UnsupportedEncodingException e){}
		File file = new File(path);
		String name = file.getName();
		// Only a dot after the first character cuts the name: "a.b.txt" gives "a", ".x" stays
		// ".x".
		if(0 < name.indexOf('.')){
			name = name.substring(0, name.indexOf('.'));
		}
		String code = read(url);
		if(code != null){
			decode(code, file.getParentFile(), name);
		}
	}
	
	/**
	 * Decodes a main program; its imports are looked for in sourceDirectory, which is also the
	 * folder the engine resolves resource files against.
	 */
	public void decode(String sourceText, File sourceDirectory, String sourceName){
		// Each main program gets a new importer unless buffering is on and one already exists.
		if(importer == null || !bufferingImportedList){
			importer = new ProcessCodeImporter(engine, processor);
			importer.setMainDirectory(sourceDirectory);
		}
		engine.mainDirectory = sourceDirectory;
		build(sourceText, sourceName);
	}
	
	public void decodeInternalLibrary(String sourceText, File sourceDirectory){
		decode(sourceText, sourceDirectory, "UNKNOWN_LIBRARY");
	}
	
	void decodeLibrary(URL url, String name){
		String code = read(url);
		if(code != null){
			build(code, name);
		}
	}
	
	/**
	 * Reads the file in the charset its "coding NAME;" line gives (UTF-8 without one, UTF-16 after
	 * its byte order mark).
	 */
	String read(URL url){
		byte[] bytes;
		try{
			InputStream stream = url.openStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] block = new byte[8192];
			for(int n; 0 < (n = stream.read(block)); ){
				buffer.write(block, 0, n);
			}
			stream.close();
			bytes = buffer.toByteArray();
		}catch(IOException e){
			engine.error("ファイル「" + url.getFile() + "」を読み込めませんでした。");
			return null;
		}
		// FE FF is a big-endian and FF FE a little-endian byte order mark. The UTF_16 decoder
		// reads the mark to pick the order.
		boolean utf16 = 2 <= bytes.length && ((bytes[0] == (byte)0xFE && bytes[1] == (byte)0xFF) || (bytes[0] == (byte)0xFF && bytes[1] == (byte)0xFE));
		Charset charset = utf16 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8;
		// a charset of wider units (UTF-16, UTF-32 without a byte order mark) reads as NULs between the letters
		Matcher coding = CODING.matcher(new String(bytes, charset).replace("\uFEFF", "").replace("\0", ""));
		if(coding.lookingAt()){
			try{
				// A coding line overrides the charset taken from the byte order mark.
				charset = Charset.forName(coding.group(1));
			}catch(IllegalArgumentException e){
				engine.error("文字コード「" + coding.group(1) + "」には対応していません。");
				return null;
			}
		}
		return new String(bytes, charset).replace("\uFEFF", "");
	}
	
	/**
	 * Checks the text, loads its imports and includes, then builds the program and registers it.
	 */
	void build(String code, String name){
		// every program sees the System library (ProcessProgram.isImported hides this import)
		if(!name.equals("System")){
			// The import is put on the first line, so the line numbers of the program stay
			// unchanged.
			code = "import System; " + code;
		}
		String marked = ProcessCodeLoader.load(code);
		if(!isClosed(marked, name)){
			return;
		}
		for(String item : ProcessCodeLoader.split(marked)){
			String text = ProcessCodeLoader.removeLineAddressCode(item).trim();
			String word = ProcessCodeLoader.word(text, 0);
			if(word.equals("import") || word.equals("include")){
				String library = text.substring(word.length()).replace(";", "").trim();
				// Imports are loaded before constructProgram, so libraries are in the engine
				// first. A failed import is reported, and the program is still built.
				if(!importer.load(library)){
					error(name, ProcessCodeLoader.getLineIndex(item), word + " 対象のライブラリ「" + library + "」が見つかりません。");
				}
			}
		}
		engine.addProgram(new ProcessCodeScopeConstructor(name).constructProgram(name, code, engine));
	}
	
	/**
	 * Reports the first string literal left open and the first brace that is not closed (or not
	 * opened). The text has no comments; its lines end in '\n'.
	 */
	boolean isClosed(String marked, String name){
		int line = 1;
		int open = 0;
		int depth = 0;
		for(int i = 0; i < marked.length(); i++){
			char c = marked.charAt(i);
			if(c == '\n'){
				line++;
			}else if(c == '"'){
				int e = ProcessCodeLoader.stringEnd(marked, i);
				if(e == i + 1 || marked.charAt(e - 1) != '"'){
					error(name, "" + line, "文字列の終わりのダブルクウォーテーション「 \" 」がありません。");
					return false;
				}
				// Jumping past the literal keeps braces inside strings from counting.
				i = e - 1;
			}else if(c == '{' && depth++ == 0){
				open = line;
			}else if(c == '}' && --depth < 0){
				error(name, "" + line, "スコープ記号「 } 」に対応する「 { 」がありません。");
				return false;
			}
		}
		if(0 < depth){
			error(name, "" + open, "スコープ記号「 { 」に対応する「 } 」がありません。");
			return false;
		}
		return true;
	}
	
	/**
	 * Reports in the form of ProcessKernel.error.
	 */
	void error(String name, String line, String message){
		engine.error("[ " + name + " : LINE " + line + " 行目付近 ] " + System.getProperty("line.separator") + message);
	}
}

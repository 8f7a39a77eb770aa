/*
 * Reads files named by path as UTF-8 text through one shared instance, turning any IOException
 * into UncheckedIOException. The joining method reads the files in the given order, and a file
 * that fails to read stops the whole join.
 */
package fenrolio.system.kernel.cache;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/*### オンライン実行時のファイル読み込み口: パスで指定されたファイルの内容を文字列で返す */
public class VirtualizedIOServer {
    private static final VirtualizedIOServer instance = new VirtualizedIOServer();

    private VirtualizedIOServer(){
    }

    public static VirtualizedIOServer getInstance(){
        return instance;
    }


    /*### ファイルの内容を UTF-8 で読む。読めなければ UncheckedIOException */
    public String getFileContent(String path){
        try{
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }


    /*### 各ファイルの内容を、空行 (lineSeparator 2 つ) をはさんで連結する */
    public String getFileContentsSeparatedByBlankLines(String[] paths, String lineSeparator){
        StringBuilder text=new StringBuilder();
        for(int i=0; i<paths.length; i++){
            // The separator goes in only between neighbours: paths {a, b} with "\n" give a's text,
            // "\n\n", then b's text, and an empty array gives "".
            if(i>0) text.append(lineSeparator).append(lineSeparator);
            text.append(getFileContent(paths[i]));
        }
        return text.toString();
    }
}

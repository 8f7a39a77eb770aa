/*
 * Runs a jar application: loadClass reads the Main-Class attribute from the jar's manifest and
 * loads that class through a DirectClassLoader whose only URL is the jar, storing it in coreClass.
 * execute then looks up a public static OPERATINGCALL_MAIN(String[]) or main(String[]) on it and
 * invokes it with the given arguments. With a kernel set, execution goes through execute_savemode,
 * which grants exit permission on the kernel's security manager only while the method runs.
 * loadClass must come before execute; a missing file, manifest, Main-Class or class gives null
 * rather than an exception.
 */
package fenrolio.system.operator.engine;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.JOptionPane;

import fenrolio.system.PinsetOperatorKernel;

/*### コンパイル済み圧縮ファイルの実行業務 */
public class CompressedApplicationEngine {
    /**
     * When non-null, execute delegates to execute_savemode.
     */
    public PinsetOperatorKernel kernel;


    /**
     * Set by loadClass; null until a Main-Class has been loaded.
     */
    public Class <?>coreClass;

    public CompressedApplicationEngine(){
    }
    public CompressedApplicationEngine(PinsetOperatorKernel kernel_p){
        kernel=kernel_p;
    }
    public void setKernel(PinsetOperatorKernel kernel_p){
        kernel=kernel_p;
    }


    /*### 引数を取得する */
    public String[] requestArgs(){
        String result=
        JOptionPane.showInputDialog(null,
                "引数/arguments:",
                "");

        String[]args;

        // showInputDialog returns null on cancel, which gives no arguments.
        if(result==null || result.equals("") || result.equals(" ")){
            args=new String[0];
        }
        else{
            // Repeated spaces yield empty arguments, e.g. "a  b" gives three, the middle one
            // empty.
            args=result.split(" ");
        }
        return args;
    }


    /*### (コールされた) メソッドを実行する */
    public void execute(String[]args){

        //###[セーブモード]...
        if(kernel!=null){
            execute_savemode(args);
            return;
        }

        Method method=null;
        try{
            try{
                // getMethod finds only public methods; OPERATINGCALL_MAIN is preferred over main.
                method = coreClass.getMethod("OPERATINGCALL_MAIN", String[].class);
            }
            catch(NoSuchMethodException e){
                try{
                    method = coreClass.getMethod("main",String[].class);
                } catch(NoSuchMethodException f){
                    JOptionPane.showMessageDialog(null,
                        "メソッドコールエラー/NoSuchMethodException > main(String[])",
                        "!",
                        JOptionPane.INFORMATION_MESSAGE);
                }
            }
    
            if(method!=null){
                try{
                    try{
                        // Wrapping args in Object[] passes the array as one parameter; the null
                        // target means the method must be static.
                        method.invoke(null, new Object[] { args });
                    } catch (InvocationTargetException e){
                        // Exceptions from the called method are reported here only, not rethrown.
                        JOptionPane.showMessageDialog(null,
                            "メソッド内部エラー/InvocationTargetException > OPERATINGCALL_MAIN(String[])",
                            "!",
                            JOptionPane.INFORMATION_MESSAGE);
                    }
                } catch (IllegalArgumentException e){
                    JOptionPane.showMessageDialog(null,
                        "引数エラー/IllegalArgumentException > OPERATINGCALL_MAIN(String[])",
                        "!",
                        JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        catch(IllegalAccessException e){
            JOptionPane.showMessageDialog(null,
                "アクセスエラー/IllegalAccessException > OPERATINGCALL_MAIN(String[])",
                "!",
                JOptionPane.INFORMATION_MESSAGE);
        }
        return;

    }
    /*### セーブモードでメソッドを実行する */
    public void execute_savemode(String[]args){
        // Identical to execute apart from the exit-permission toggle; kernel must be non-null.
        Method method=null;
        try{
            try{
                method = coreClass.getMethod("OPERATINGCALL_MAIN", String[].class);
            }
            catch(NoSuchMethodException e){
                try{
                    method = coreClass.getMethod("main",String[].class);
                } catch(NoSuchMethodException f){
                    JOptionPane.showMessageDialog(null,
                        "メソッドコールエラー/NoSuchMethodException > main(String[])",
                        "!",
                        JOptionPane.INFORMATION_MESSAGE);
                }
            }
    
            if(method!=null){
                try{
                    try{
                        // Exit permission is enabled only for the duration of the call, however it ends.
                        kernel.pinsetOperatorSecurityManager.setExitPermission(true);
                        method.invoke(null, new Object[] { args });
                    } catch (InvocationTargetException e){
                        JOptionPane.showMessageDialog(null,
                            "メソッド内部エラー/InvocationTargetException > OPERATINGCALL_MAIN(String[])",
                            "!",
                            JOptionPane.INFORMATION_MESSAGE);
                    } finally{
                        kernel.pinsetOperatorSecurityManager.setExitPermission(false);
                    }
                } catch (IllegalArgumentException e){
                    JOptionPane.showMessageDialog(null,
                        "引数エラー/IllegalArgumentException > OPERATINGCALL_MAIN(String[])",
                        "!",
                        JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        catch(IllegalAccessException e){
            JOptionPane.showMessageDialog(null,
                "アクセスエラー/IllegalAccessException > OPERATINGCALL_MAIN(String[])",
                "!",
                JOptionPane.INFORMATION_MESSAGE);
        }
        return;
    }


    /*### 圧縮ファイルの Main-Class をロードする */
    public Class loadClass(String core)throws MalformedURLException{
        // Any IOException, from opening the jar or reading its manifest, makes the method return
        // null.
        try{

        // Reset so any failure below leaves coreClass null.
        coreClass=null;
        File coreFile = new File(core);

        if(coreFile.exists()){ //### ## （コアモジュールが）存在する場合

            /*# support symbolic link */
              try{
            // Resolves symbolic links so the URL and JarFile point at the real archive; on failure
            // the given path is used.
            coreFile=coreFile.getCanonicalFile();
              }catch(IOException e){}
            // A URL not ending in a slash makes URLClassLoader treat it as a jar and search inside
            // it.
            URL url=coreFile.toURI().toURL();
            DirectClassLoader cl=new DirectClassLoader(new URL[]{url});

            // Only the manifest is read from the JarFile; the loader opens the jar itself.
            JarFile jarFile = new JarFile(coreFile);
                Manifest manifest = jarFile.getManifest();
                // Closing here does not affect cl, which opens the archive through its own URL.
                jarFile.close();
                // A jar without a manifest, or without a Main-Class in it, has no class to load.
                if(manifest==null) return null;
                Attributes attr = manifest.getMainAttributes();
            // Main-Class holds a dotted name such as app.Main, which the loader maps to
            // app/Main.class inside the jar.
            String mainClassName=attr.getValue("Main-Class");
            if(mainClassName==null) return null;
            try{
                // Since DirectClassLoader searches its own URLs first, a class in the jar wins
                // over one of the same name on the parent class path.
                coreClass=cl.loadClass(mainClassName);
            }
            catch(ClassNotFoundException e){
                return null;
            }
            return coreClass;
        }
        else{
            return null;
        }

        }catch(IOException e2){return null;}

    }
}

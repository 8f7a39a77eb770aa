/*
 * Loads a class from a path to a class file and runs its public static entry point with arguments
 * typed into a dialog. loadClass must run first, since it stores the result in coreClass and
 * execute reads that field. Each load attempt uses a fresh DirectClassLoader rooted at one
 * directory; on failure it climbs to the parent directory and prefixes the directory name as a
 * package, so /a/b/pkg/Foo.class tries Foo.class and Foo under /a/b/pkg, then pkg.Foo under /a/b.
 * With a kernel set, execute hands off to execute_savemode, which toggles the kernel security
 * manager's exit permission around the call.
 */
package fenrolio.system.operator.engine;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

import fenrolio.system.PinsetOperatorKernel;

/*### クラスファイルの実行業務 */
public class ClassApplicationEngine {
    /**
     * Optional; when non-null, execute runs in save mode through this kernel's security manager.
     */
    public PinsetOperatorKernel kernel;


    /**
     * Class found by the last loadClass call, or null when every attempt failed; both execute
     * methods read it.
     */
    public Class <?>coreClass;
    public Class getCoreClass(){
        return coreClass;
    }

    public ClassApplicationEngine(){
    }
    public ClassApplicationEngine(PinsetOperatorKernel kernel_p){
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

        // showInputDialog returns null when the dialog is cancelled, which gives no arguments.
        if(result==null || result.equals("") || result.equals(" ")){
            args=new String[0];
        }
        else{
            // Splitting on single spaces keeps empty tokens: "x y" gives ["x","y"] but "a  b"
            // gives ["a","","b"], while a line of only spaces gives none because split drops
            // trailing empty strings.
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
                // getMethod finds only public methods; OPERATINGCALL_MAIN wins when both exist,
                // and with neither a dialog is shown and nothing runs.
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
                        // The target is null, so the method must be static, and args is wrapped in
                        // Object[] so the whole String[] becomes the single parameter instead of
                        // being spread as varargs.
                        method.invoke(null, new Object[] { args });
                    } catch (InvocationTargetException e){
                        // Exceptions thrown by the called method only lead to this dialog; they
                        // are not rethrown.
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
        // Same lookup and invocation as execute apart from the exit-permission toggle; kernel must
        // be non-null here since its security manager is dereferenced.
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


    /*### クラスファイルをロードする */
    public Class loadClass(String core)throws MalformedURLException{
        // Cleared first so a failed load returns null rather than the previous class.
        coreClass=null;
        File coreFile = new File(core);
        // getAbsoluteFile is needed because a bare name like Foo.class has no parent of its own;
        // the absolute form yields the working directory.
        File coreDir=coreFile.getAbsoluteFile().getParentFile(); //### ## コアモジュールの存在するディレクトリ
        String coreName=coreFile.getName();    //### ## コアモジュールの名前

        if(coreFile.exists()){ //### 存在する場合...

            /*# support symbolic link */
            try{
                // The canonical path resolves symbolic links, so the loader is rooted where the
                // real file lives; if it fails, the absolute parent is kept.
                File tmpFile=coreFile.getCanonicalFile();
                coreDir=new File(tmpFile.getParent());
            }catch(IOException e){}

            URL url=coreDir.toURI().toURL();
            DirectClassLoader cl=new DirectClassLoader(new URL[]{url});

            try{
                // URLClassLoader reads dots as package separators, so the raw file name Foo.class
                // is looked up as Foo/class.class.
                coreClass=cl.loadClass(coreName);
            }
            catch(ClassNotFoundException e){ //### まず初めの ClassNotFoundException 例外を抑える
                //### 次に、ClassのName末尾に .class が含まれる可能性を考慮する
                String coreNameS=coreName.replaceAll("\\.class","");
                try{
                    coreClass=cl.loadClass(coreNameS);
                }
                catch(ClassNotFoundException e2){
                    tryToLoadCore(coreDir,coreNameS);
                }
                catch(NoClassDefFoundError err){
                    // defineClass raises this when the bytes declare another name than requested,
                    // as when a packaged class is asked for by its simple name; the directory
                    // climb then supplies the package.
                    tryToLoadCore(coreDir,coreNameS);
                }
            }
        }
        else{ //### 存在しない場合
            // A missing file still goes through the directory climb, with its name as given.
            tryToLoadCore(coreDir,coreName);
        }

        return coreClass;
    }
    /*### クラスファイルの取得トライ */
    public void tryToLoadCore(File coreDir,String coreName)throws MalformedURLException{
        File coreDir2=coreDir;
        try{
            coreDir2=coreDir.getCanonicalFile();
        }catch(IOException e){}

        URL url=coreDir2.toURI().toURL();
        DirectClassLoader cl=new DirectClassLoader(new URL[]{url});

        try{
            coreClass=cl.loadClass(coreName);
        }
        catch(ClassNotFoundException e){ //### まず初めの ClassNotFoundException 例外を抑える
            //### 次に、ClassのName末尾に .class が含まれる可能性を考慮する
            String coreNameS=coreName.replaceAll("\\.class","");

            try{
                coreClass=cl.loadClass(coreNameS);
            }
            catch(ClassNotFoundException e2){

                loopTryToLoadCore(coreDir2,coreNameS);
                return;
            }
            catch(NoClassDefFoundError err){
                loopTryToLoadCore(coreDir2,coreNameS);
                return;
            }
        }
        catch(NoClassDefFoundError err){
            // Any NoClassDefFoundError moves the same name one directory up with a package prefix.
            loopTryToLoadCore(coreDir2,coreName);
            return;
        }

    }
    /*### 親ディレクトリに移り、ディレクトリ名をパッケージ名として付けて再トライする */
    public void loopTryToLoadCore(File coreDir2,String coreName)throws MalformedURLException{
        // The current directory's name becomes the next package segment: directory pkg with name
        // Foo gives pkg.Foo, tried from pkg's parent.
        String coreName_n=coreDir2.getName();

        try{
            String coreP=coreDir2.getParent();
            // At the file-system root getParent returns null and new File(null) throws
            // NullPointerException, which the catch below swallows, ending the climb with
            // coreClass still null.
            File coreDir3=new File(coreP);
            try{
                File tmpFile=coreDir3.getCanonicalFile();
                coreDir3=new File(tmpFile.getPath());
            }catch(IOException e){}

            // Mutual recursion with tryToLoadCore; it stops at the first successful load or at the
            // root.
            tryToLoadCore(coreDir3,coreName_n+"."+coreName);

        }catch(NullPointerException e){
        }
    }
}

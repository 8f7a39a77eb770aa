package fenrolio.system.operator.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/*## ファイルのバイト列から直接クラスを定義するクラスローダ */
public class BinaryClassLoader extends ClassLoader{

    /**
     * Reads the whole file into an array sized from File.length(); a single read() call may return
     * fewer bytes, and any failure is printed and leaves the rest of the array zero-filled.
     */
    private byte[]getByteFromFile(File file_p){
        byte[]b=new byte[(int)file_p.length()];
        InputStream is=null;
        try{
            is=new FileInputStream(file_p);
            is.read(b);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(is!=null){
                try{is.close();}catch(IOException e){}
            }
        }
        return b;
    }
    /**
     * The class name is the file name minus a trailing ".class", so it only matches for classes in
     * the default package.
     */
    private Class getClassFromFile(File file_p){
        byte[]b=getByteFromFile(file_p);
        String className=file_p.getName();
        if(className.endsWith(".class")){
            className=className.substring(0,className.length()-".class".length());
        }
        return defineClass(className,b,0,b.length);
    }

    /**
     * Directory that loadClass(String) resolves names against; each call of
     * loadClassFromAbsolutePath or loadClass(String,String) replaces it.
     */
    String basePath=null; //### ディレクトリ名としてのパス
    public synchronized Class loadClassFromAbsolutePath(String absolute_path)throws ClassNotFoundException{
        File file=new File(absolute_path);
        // basePath is set before the existence check, so a missing file still changes the
        // directory used by later loadClass(String) calls.
        basePath=file.getParent();
        if(!file.exists()) throw new ClassNotFoundException(absolute_path);

        byte[]b=getByteFromFile(file);
        String className=file.getName();
        if(className.endsWith(".class")){
            className=className.substring(0,className.length()-".class".length());
        }
        // defineClass throws LinkageError if the same name is defined twice by this loader.
        return defineClass(className,b,0,b.length);
    }


    @Override
    public Class findClass(String name)throws ClassNotFoundException{
        // Delegates to this class's own loadClass: basePath first, then the parent loader.
        return loadClass(name);
    }

    @Override
    public Class loadClass(String name)throws ClassNotFoundException{
        // The name is used as a file name under basePath, not converted from a dotted class name
        // to a path; a null basePath makes it relative to the working directory. Other names
        // (java.lang.Object and the like) come from the parent loader.
        File file =new File(basePath,name);
        if(!file.exists()){
            return getParent().loadClass(name);
        }
        return getClassFromFile(file);
    }

    public Class loadClass(String basePath,String name)throws ClassNotFoundException{
        this.basePath=basePath;
        File file=new File(basePath,name);
        if(!file.exists()) throw new ClassNotFoundException(name);

        return getClassFromFile(file);
    }
}

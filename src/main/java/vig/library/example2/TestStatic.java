/*
 * Keeps one TestStatic instance created during class initialization, while fun1 and fun2 each swap
 * the static list for a fresh one-element list. main shows that getInstance ignores its argument
 * once the instance exists.
 */
package vig.library.example2;

import java.util.ArrayList;

public class TestStatic {
    private static TestStatic instance;
    private static ArrayList list;

    static {
        new ArrayList();
        // This runs before list is assigned, so the constructor prints TestStatic()0 and
        // getInstance()0 follows. Later calls find instance set and print nothing.
        instance = getInstance(0);
        list = new ArrayList();
    }

    private TestStatic(int index) {
        System.out.println("TestStatic()" + index);
    }

    public static TestStatic getInstance(int index) {
        if (instance == null) {
            instance = new TestStatic(index);
            System.out.println("getInstance()"+index);
        }
        return instance;
    }

    public static void fun0(){
        
      
    }
    
    public ArrayList fun1() {
        ArrayList list= new ArrayList();
        TestStatic.list = list;
        list.add("1");
        // Each call replaces the list, so main's print of fun1() shows [1] however often fun1 ran.
        return TestStatic.list;
    }

    public ArrayList fun2() {
        ArrayList list = new ArrayList();
        TestStatic.list = list;
        list.add("2");
        return TestStatic.list;
    }

    public static void main(String[] args) {
        TestStatic.getInstance(1);
        TestStatic.getInstance(2).fun1();
        System.out.println(TestStatic.getInstance(3).toString());
        System.out.println(TestStatic.getInstance(3).fun1().toString());
        TestStatic.getInstance(4).fun2();
        System.out.println(TestStatic.getInstance(5).toString());
        System.out.println(TestStatic.getInstance(5).fun2().toString());
        System.out.println("OK");
    }
}

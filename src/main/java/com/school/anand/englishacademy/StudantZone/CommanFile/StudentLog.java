/*
 * Plain data holder with four public fields and no behaviour.
 */
package com.school.anand.englishacademy.StudantZone.CommanFile;

public class StudentLog {
        public int id;
        public String username;
        public String email;
        public String gender;
}
